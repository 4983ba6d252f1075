/*
 * Shows the about layout and does nothing else: it reads no extras and keeps no state.
 */
package talritec.bardhamanhouse.datasoft;

import android.app.Activity;
import android.os.Bundle;

/**
 * A few lines about the app.
 */
public class ActivityAboutUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}

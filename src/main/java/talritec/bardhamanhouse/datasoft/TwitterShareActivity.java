/*
 * Opens the web tweet page with ActivityShare.toShare, URI-encoded as the text parameter, and then
 * finishes so that no screen of its own stays.
 */
package talritec.bardhamanhouse.datasoft;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shares the app's message on Twitter through Twitter's web share page, then closes.
 */
public class TwitterShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(ActivityShare.toShare))));
		finish();
	}
}

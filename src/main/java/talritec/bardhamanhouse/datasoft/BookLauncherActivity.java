/*
 * Builds a file Uri for the requested PDF, starts a viewer for it with the application/pdf type
 * and finishes at once, so no screen of its own is left behind.
 */
package talritec.bardhamanhouse.datasoft;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

/**
 * Hands a book's PDF to the device's PDF viewer and closes. The book is named by "file_name" (a
 * file in .BanglaBookHouse/PdfResource, with "book_title" for the chooser), or by "dir" + "path".
 */
public class BookLauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String fileName = extras.getString("file_name");
		File pdf;
		// file_name wins when both forms are given; the dir + path form joins the two strings as
		// they are, so dir must end with a separator.
		if (fileName != null) {
			pdf = new File(Environment.getExternalStorageDirectory() + "/.BanglaBookHouse/PdfResource",
					fileName);
		} else {
			pdf = new File(extras.getString("dir") + extras.getString("path"));
		}

		Intent viewer = new Intent(Intent.ACTION_VIEW);
		viewer.setDataAndType(Uri.fromFile(pdf), "application/pdf");
		String title = extras.getString("book_title");
		// With a title the viewer is wrapped in a chooser that carries it; without one the plain
		// view intent is started.
		startActivity(title == null ? viewer : Intent.createChooser(viewer, title));
		finish();
	}
}

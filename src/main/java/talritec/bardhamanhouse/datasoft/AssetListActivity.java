/*
 * Shows the files of one asset folder as a three-column list. The folder name arrives as the
 * "writter" intent extra and also names a directory on external storage. onCreate creates that
 * directory and copies every asset of the folder into it. It then splits the file names into three
 * contiguous runs and hands the runs and the directory path to CustomListAdapter. The share and
 * rate buttons and the options menu lead to other screens, and the activity publishes itself in a
 * public static field.
 */
package talritec.bardhamanhouse.datasoft;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetListActivity extends Activity {

	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static Activity activityAssetList;
	private String[] list;
	ListView listView;
	private String assetPath;
	private String sdCard;
	private ImageButton shareFET,rateThisApp;
	/**
	 * These start empty, so the adapter still gets three arrays, all empty, if listing the assets
	 * fails.
	 */
	String listOne[] = {};
	String listTwo[] = {};
	String listThree[] = {};
	File makeDirectory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		// getExtras() must be non-null and carry "writter"; the value names both the asset folder
		// and the external storage subfolder.
		assetPath = getIntent().getExtras().getString("writter");
		
		ImageView topText = (ImageView) findViewById(R.id.topText);
		// Only the "masum" folder gets the first header image; every other folder gets text_new.
		if (assetPath.equals("masum")) {
			topText.setBackgroundResource(R.drawable.text);
		}else
			topText.setBackgroundResource(R.drawable.text_new);

		makeDirectory = new File(Environment.getExternalStorageDirectory() + "/.fskDirs/"+assetPath);
		// This is the same directory as makeDirectory but with a trailing slash, so copyAssets and
		// the adapter can append a file name directly.
		sdCard = Environment.getExternalStorageDirectory().toString().concat("/.fskDirs/"+assetPath+"/");
		
		shareFET = (ImageButton) findViewById(R.id.idFETShare);
		shareFET.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(AssetListActivity.this,ActivityShare.class);
				startActivity(shareIntent);
				
			}
		});
		
		rateThisApp = (ImageButton) findViewById(R.id.idRateApp);
		rateThisApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent rateAppIntent = new Intent(
						android.content.Intent.ACTION_VIEW, Uri
								.parse("https://play.google.com/store/apps/details?id=talritec.bardhamanhouse.datasoft"));
				startActivity(rateAppIntent);
				
			}
		});
		activityAssetList = this;
		try{

			// The directory must exist before copying; otherwise each FileOutputStream fails and
			// that file is skipped.
			if (!makeDirectory.exists()) {
				makeDirectory.mkdirs();
			}

			AssetManager astM = getResources().getAssets();
			try {
				list = astM.list(assetPath);

				// copy every asset of this folder to external storage
				for(int i = 0;i < list.length;i++){
					copyAssets(list[i]);
				}
				// Splitting runs after all copies are done and keeps the name order that astM.list
				// returned.
				splitArraysIntoSubArrays(list);

			} catch (IOException e) {
				// If listing fails, the three lists stay empty and an empty adapter is still set
				// below.
				e.printStackTrace();
			}

			System.out.println("One: "+listOne.length+" Two: "+listTwo.length+" : Three: "+listThree.length);

			listView = (ListView) findViewById(R.id.llist);
			CustomListAdapter adapter = new CustomListAdapter(listOne, listTwo, listThree,sdCard,assetPath,this);
			listView.setAdapter(adapter);

		}catch(Exception exception){
			exception.printStackTrace();
			// Any other exception thrown in this block skips the rest of the setup and shows a
			// toast.
			Toast.makeText(AssetListActivity.this, "Asset null", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Cuts list into three contiguous runs whose sizes differ by at most one, with the extra items
	 * going to the first runs. For example, 7 names split 3, 2, 2, 8 names split 3, 3, 2, and 0
	 * names give three empty arrays.
	 */
	protected void splitArraysIntoSubArrays(String[] list) {

		int count = 0;

		int lengthOfArray = list.length;

		int countMinSize = (lengthOfArray/3);
		int sizetoSplitOne;
		int sizetoSplitTwo;
		int sizetoSplitThree;

		if (lengthOfArray%3 == 0) {
			sizetoSplitOne = countMinSize;
			sizetoSplitTwo = countMinSize;
			sizetoSplitThree = countMinSize;

		}else{

			int remFiles = lengthOfArray%3;

			if (remFiles == 1 && remFiles < 1) {
				sizetoSplitOne = 1;
				sizetoSplitTwo = 0;
				sizetoSplitThree = 0;

			}else if (remFiles == 2 && remFiles<1) {
				sizetoSplitOne = 1;
				sizetoSplitTwo = 1;
				sizetoSplitThree = 0;

			}else if (remFiles == 2 && remFiles>1) {
				sizetoSplitOne = countMinSize+1;
				sizetoSplitTwo = countMinSize+1;
				sizetoSplitThree = countMinSize;

			}else{
				sizetoSplitOne = countMinSize+1;
				sizetoSplitTwo = countMinSize;
				sizetoSplitThree = countMinSize;
			}

		}

		listOne = new String[sizetoSplitOne];
		listTwo = new String[sizetoSplitTwo];
		listThree = new String[sizetoSplitThree];

		// count advances inside each call's argument before that copy runs, so listTwo starts
		// right after listOne and listThree right after listTwo. With 8 names they take indexes
		// 0-2, 3-5 and 6-7.
		System.arraycopy(list, count, listOne, 0, listOne.length);
		System.arraycopy(list, count+=listOne.length, listTwo, 0, listTwo.length);
		System.arraycopy(list, count+=listTwo.length, listThree, 0, listThree.length);
	}

	/**
	 * Overwrites any file of the same name under sdCard. Errors are printed and swallowed, so one
	 * bad asset does not stop the loop in onCreate.
	 */
	private void copyAssets(String fileName) {
		AssetManager assetManager = getAssets();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(assetPath+"/"+fileName);
			out = new FileOutputStream(sdCard+fileName);
			copyFile(in, out);
		} catch(IOException e) {
			e.printStackTrace();
		}finally{
			// Each stream is closed in its own try, so a failure on one does not leave the other
			// open.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				in = null;
			}
			if (out != null) {
				try {
					// Flushed before close so buffered bytes reach the file; a flush error still
					// lets the close below run.
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				out = null;
			}
		}

	}
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		// read returns -1 only at end of stream. Only the bytes actually read are written, since
		// the last chunk is usually shorter than 1024.
		while((read = in.read(buffer)) != -1){
			out.write(buffer, 0, read);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_options, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		Intent intentShare,intentAboutUs;

		// Handle item selection
		switch (item.getItemId()) {
		case R.id.idAbout:
			intentAboutUs = new Intent(this,ActivityAboutUs.class);
			startActivity(intentAboutUs);
			break;

		case R.id.idShare:
			intentShare = new Intent(this,ActivityShare.class);
			startActivity(intentShare);
			break;

		case R.id.idExit:
			// Exit finishes only this activity; screens below it on the back stack remain.
			finish();
			break;

		default:
			break;
		}

		// Every item, known or not, is reported as handled.
		return true;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

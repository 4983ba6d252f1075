/*
 * Shows a splash screen while a background task loads four JSON catalogues (books, writers,
 * categories, publishers) from the app's assets into the local database through
 * BBHDatabaseManager, then copies the bundled images and PDFs to external storage. At the same
 * time onCreate registers the device with GCM. If the device already has a registration id that is
 * not yet known to the app server, it sends the device name and account email through
 * ServerUtilities. A timer thread waits three seconds and then blocks on the loading task before
 * starting BanglaBookShelfHome, so the home screen opens only after the import has ended, whether
 * or not it succeeded.
 */
package talritec.bardhamanhouse.datasoft;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

import talritec.bardhamanhouse.datasoft.database.BBHDatabaseManager;
import talritec.bardhamanhouse.datasoft.database.Book;
import talritec.bardhamanhouse.datasoft.database.Category;
import talritec.bardhamanhouse.datasoft.database.Publisher;
import talritec.bardhamanhouse.datasoft.database.Writer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
/**
 * Holds the server registration task while it runs; onPostExecute clears it, so onDestroy only
 * cancels a task still in flight.
 */
private AsyncTask<Void, Void, Void> mRegisterTask;
/**
 * Static so the anonymous registration task can read them; both are filled in onCreate before that
 * task starts.
 */
public static String name;
public static String email;
/**
 * Reused for each asset file in turn; each parse step reads whatever the preceding asset read last
 * stored here.
 */
private String json_string;
/**
 * Opened and closed around each bulk insert in the loading task, once per catalogue.
 */
private BBHDatabaseManager databaseManager;
/**
 * Called when the activity is first created.
 * 
 */
@Override
public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		databaseManager = new BBHDatabaseManager(this);
		final ReadLocalJSONandUpdateDatabase localJSONandUpdateDatabase = new ReadLocalJSONandUpdateDatabase(this);
		// Started before GCM setup so the import runs alongside registration; the timer thread
		// below waits on this same task object.
		localJSONandUpdateDatabase.execute();
		
		name = "" + getDeviceName();
		email = "" + getUserEmail();
		
		GCMRegistrar.checkDevice(this);
		registerReceiver(mHandleMessageReceiver, new IntentFilter("com.google.android.gcm.demo.app.DISPLAY_MESSAGE"));
		final String regId = GCMRegistrar.getRegistrationId(this);
		
		System.out.println("Reg Id obtained");
		
		// An empty registration id means the device has not registered with GCM yet, so
		// registration is started with the sender id instead of contacting the app server.
		if (regId.equals("")) {
		
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else if (!GCMRegistrar.isRegisteredOnServer(this)) {
			
				// Registered with GCM but not with the app server: the server call does network
				// work, so it runs in a background task.
				final Context activity = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
			
				@Override
				protected Void doInBackground(Void... params) {
			
					ServerUtilities.register(activity, name, email, regId);
					System.out.println("Name:::"+name+" Email:::"+email);
					return null;
		}
			
		@Override
		protected void onPostExecute(Void result) {
		
			mRegisterTask = null;
		}
			
		};
			
		mRegisterTask.execute(null, null, null);
		}
		// opens the home screen after a short delay, once the catalogue is loaded and copied
		Thread timer = new Thread() {
		public void run() {
		try {
		
		// Gives a minimum splash time of 3000 ms; get() then blocks until the import and the file
		// copy finish, so the total wait is the longer of the two.
		sleep(3000);
		localJSONandUpdateDatabase.get();
		} catch (Exception e) {
		e.printStackTrace();
		} finally {
		
		// Inside finally, so the home screen opens even when the sleep is interrupted or the
		// loading task threw.
		Intent intent = new Intent(SplashActivity.this, BanglaBookShelfHome.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

		}
		}
		};
		timer.start();
		
		}
/**
 * Reads the whole asset with one read into a buffer sized by available(), then decodes it with the
 * platform default charset.
 */
public static String jsonToStringFromAssetFolder(String fileName,
		Context context) throws IOException {
	AssetManager manager = context.getAssets();
	InputStream file = manager.open(fileName);
	byte[] data = new byte[file.available()];
	file.read(data);
	file.close();
	return new String(data);
}

/**
 * Runs the imports in a fixed order: books, writers, categories, publishers, then the asset file
 * copy. Every field is read as a string and converted, so numbers and booleans must be quoted or
 * at least readable as text.
 */
protected class ReadLocalJSONandUpdateDatabase extends
AsyncTask<Void, Void, Void> {
Context context;

public ReadLocalJSONandUpdateDatabase(Context context) {
this.context = context;
}

@Override
protected Void doInBackground(Void... arg0) {
try {
json_string = jsonToStringFromAssetFolder("book.json",
		SplashActivity.this);
} catch (IOException e) {
e.printStackTrace();
}

try {
	// A JSON parse error or a missing key skips the whole book batch. A non-numeric id throws
	// NumberFormatException, which this catch does not take and which ends doInBackground.
	JSONArray books_array = new JSONArray(json_string);
	ArrayList<Book> booklist = new ArrayList<Book>();
	for (int i = 0; i < books_array.length(); i++) {
		JSONObject book_object = books_array.getJSONObject(i);
		Book book = new Book();
		// Example: {"id":"12","is_free":"true"} gives book_id 12 and is_free true; any is_free
		// text other than "true", ignoring case, gives false.
		book.book_id = Integer.parseInt(book_object.getString("id"));
		book.category_id = Integer.parseInt(book_object
				.getString("category_id"));
		book.file_name = book_object.getString("file_name");
		book.front_image = book_object.getString("front_image");
		book.in_app_purchase_id = book_object
				.getString("in_app_purchase_id");
		book.is_free = Boolean.parseBoolean(book_object
				.getString("is_free"));
		book.publisher_id = Integer.parseInt(book_object
				.getString("publisher_id"));
		book.title = book_object.getString("title");
		book.is_downloaded = Integer.parseInt(book_object
				.getString("is_downloaded"));
		book.writer_id = Integer.parseInt(book_object
				.getString("writer_id"));
		booklist.add(book);
	}
	// Insert errors are swallowed here, so close still runs after a failed insert.
	databaseManager.open();
	try {
		databaseManager.insertBooks(booklist);
	} catch (Exception e) {

	}

	databaseManager.close();

} catch (JSONException e) {

	e.printStackTrace();
}
try {
		json_string = jsonToStringFromAssetFolder("writer.json",
		SplashActivity.this);
} catch (IOException e) {
e.printStackTrace();
}

try {
		JSONArray writers_array = new JSONArray(json_string);
		ArrayList<Writer> writerlist = new ArrayList<Writer>();
		for (int i = 0; i < writers_array.length(); i++) {
		JSONObject writer_object = writers_array
		.getJSONObject(i);
		Writer writer = new Writer();
		writer.country = writer_object.getString("country");
		writer.writer_id = Integer.parseInt(writer_object
		.getString("id"));
		writer.name = writer_object.getString("name");
		writer.front_image = writer_object.getString("front_image");
		writerlist.add(writer);
		}
		databaseManager.open();

		try {
		databaseManager.insertWriter(writerlist);
		} catch (Exception e) {

		}

		databaseManager.close();

		} catch (JSONException e) {

		e.printStackTrace();
		}
		try {
		json_string = jsonToStringFromAssetFolder("category.json",
		SplashActivity.this);
		} catch (IOException e) {
		e.printStackTrace();
		}
		
		try {
		JSONArray category_array = new JSONArray(json_string);
		ArrayList<Category> categoryList = new ArrayList<Category>();
		for (int i = 0; i < category_array.length(); i++) {
		JSONObject category_object = category_array
		.getJSONObject(i);
		Category category = new Category();
		category.category_id = Integer.parseInt(category_object
		.getString("id"));
		// The parent key is "parentid" with no underscore, unlike the other keys.
		category.parent_id = Integer.parseInt(category_object
		.getString("parentid"));
		category.title = category_object.getString("title");
		category.front_image = category_object.getString("front_image");
		
		categoryList.add(category);
		}
		
		databaseManager.open();
		
		try {
		databaseManager.insertCategory(categoryList);
		} catch (Exception e) {
		
		}
		
		databaseManager.close();
		
		} catch (JSONException e) {
		
		e.printStackTrace();
		}
		
		try {
			json_string = jsonToStringFromAssetFolder("publisher.json",
			SplashActivity.this);
			} catch (IOException e) {
			e.printStackTrace();
			}
			// This outer catch takes any Exception, so a bad publisher record ends only this step
			// and the file copy still runs.
			try {
			JSONArray publisher_array = new JSONArray(json_string);
			ArrayList<Publisher> publisherList = new ArrayList<Publisher>();
			for (int i = 0; i < publisher_array.length(); i++) {
			
			JSONObject publisher_object = publisher_array.getJSONObject(i);
			Publisher publisher = new Publisher();
			publisher.publisher_id = Integer.parseInt(publisher_object
			.getString("id"));
			publisher.name = publisher_object.getString("name");
			publisher.front_image = publisher_object.getString("front_image");
			publisherList.add(publisher);
			}
			
			databaseManager.open();
			
			try {
			databaseManager.insertPublisher(publisherList);
			} catch (Exception e) {
			e.printStackTrace();
			}
			
			databaseManager.close();
			
			} catch (Exception e) {
			
			}

		// Still on the background thread, so the timer's get() also waits for the copy to finish.
		copyResourcesFromAssetToSdcard();
		return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		}

		}

	/**
	 * Lists the asset folders "images" and "pdf" and copies each file one at a time; a listing
	 * error stops the remaining copies.
	 */
	public void copyResourcesFromAssetToSdcard(){
		
		try {
		AssetManager assetManager = getResources().getAssets();
		try {
		String[] fileList = assetManager.list("images");

				for (int j = 0; j < fileList.length; j++) {
				copyAssets("images",fileList[j]);
				}
				
				fileList = assetManager.list("pdf");
				
				for (int k=0;k<fileList.length;k++) {
				copyAssets("pdf",fileList[k]);
				}
				
				
				} catch (IOException e1) {
				e1.printStackTrace();
				}
				} catch (Exception e) {
				e.printStackTrace();
				}
				
		}

	/**
	 * Any folder name other than "images" is sent to the PdfResource directory. Missing
	 * directories are created, and an existing file with the same name is overwritten.
	 */
	private void copyAssets(String fileFolder,String filename) {

		String fullpath = Environment.getExternalStorageDirectory().toString();
		File file = null;
		if(fileFolder.equals("images")){
			file = new File(fullpath+"/.BanglaBookHouse/ImageResource");	
		}else{
			file = new File(fullpath+"/.BanglaBookHouse/PdfResource");
		}
		
		try{
			
		if(!file.exists()){
		file.mkdirs();
		}
		}catch(Exception e){
		e.printStackTrace();	
		}
		
		File outFile = new File(file, filename);
		AssetManager assetManager = this.getAssets();
		InputStream in = null;
		OutputStream out = null;
		try {
		in = assetManager.open(fileFolder+"/"+filename);
		out = new FileOutputStream(outFile);
		copyFile(in, out);
		} catch (IOException e) {
		e.printStackTrace();
		} finally {
		if (in != null) {
		try {
		in.close();
		} catch (IOException e) {
		
		e.printStackTrace();
		}
		}
		if (out != null) {
		try {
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
		}
		}
		}

		private void copyFile(InputStream in, OutputStream out)
		throws IOException {
		// Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read,
		// so a short last chunk is not padded.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
		out.write(buffer, 0, read);
		}
		}

		@Override
		protected void onPause() {

		super.onPause();
		}

		/**
		 * Example: manufacturer "samsung" and model "SM-G900" give "Samsung SM-G900"; a model that
		 * already begins with the manufacturer text is returned alone, capitalized. startsWith is
		 * case-sensitive.
		 */
		public String getDeviceName() {
		
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
		return capitalize(model);
		} else {
		return capitalize(manufacturer) + " " + model;
		}
		}

		/**
		 * Upper-cases only the first character; null or empty input gives "".
		 */
		private String capitalize(String s) {
		
		if (s == null || s.length() == 0) {
		return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
		return s;
		} else {
		return Character.toUpperCase(first) + s.substring(1);
		}
		}

		/**
		 * Returns the last account name that matches the email pattern, or "" when none matches.
		 */
		public String getUserEmail() {
		String gmail="";
			
		Pattern email = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(this).getAccounts();
		for (Account account : accounts) {
		if (email.matcher(account.name).matches()) {
		gmail = account.name;
		}
		}
		return gmail;
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
		
		mRegisterTask.cancel(true);
		}
		// Both calls share one try block, so an exception from unregisterReceiver also skips
		// GCMRegistrar.onDestroy.
		try {
		unregisterReceiver(mHandleMessageReceiver);
		GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
		}
		private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		// Each broadcast acquires a wake lock through WakeLocker and releases it straight away,
		// which wakes the device.
		String newMessage = intent.getExtras().getString("message");
		// Waking up mobile if it is sleeping
		WakeLocker.acquire(getApplicationContext());
		// Releasing wake lock
		WakeLocker.release();
		}
		};

		/**
		 * Back is ignored, so the user cannot leave before the timer opens the home screen.
		 */
		@Override
		public void onBackPressed() {
		//do nothing
		}
		}

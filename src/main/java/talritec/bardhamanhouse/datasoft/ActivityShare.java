/*
 * Lets the user share the app in three ways from one screen: an email chooser, a separate Twitter
 * screen, or a Facebook wall post. The Facebook path keeps an access token and its expiry in this
 * activity's private preferences and reuses them on a later tap. Without a valid token it runs the
 * SDK authorize flow, whose result comes back through onActivityResult. Once a token is set, a
 * non-cancelable dialog offers the post, and shareOnFacebook sends it through the async runner,
 * which reports the outcome with a toast.
 */
package talritec.bardhamanhouse.datasoft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class ActivityShare extends Activity implements View.OnClickListener {

	Button btn_facebook,btn_twitter,btn_email;
	/**
	 * Posted as the wall message by shareOnFacebook.
	 */
	static final String toShare = "Bangla Book House offers an easy and interactive way" +
			" to read Bangla PDF's. Visit to get https://play.google.com/store/apps/details?id=talritec.bardhamanhouse.datasoft";

	// Your Facebook Application ID
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";

	// Facebook
	private Facebook facebook = new Facebook(APP_ID);

	/**
	 * Assigned at the start of loginToFacebook, before authorize can call back, because the
	 * authorize listener writes the new token through it.
	 */
	private SharedPreferences mPrefs;
	/**
	 * Wraps the same Facebook object, so posts use whatever token loginToFacebook set on it.
	 */
	private AsyncFacebookRunner mAsyncRunner;
	String FILENAME = "AndroidSSO_data";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);

		mAsyncRunner = new AsyncFacebookRunner(facebook);


		btn_facebook = (Button) findViewById(R.id.btnFacebook);
		btn_facebook.setOnClickListener(this);

		btn_twitter = (Button) findViewById(R.id.btnTwitter);
		btn_twitter.setOnClickListener(this);

		btn_email = (Button) findViewById(R.id.btnEmailUs);
		btn_email.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// All three buttons share this listener from onCreate, so the tapped view's id picks the
		// action.
		switch(view.getId()){

		case R.id.btnEmailUs: {
			// A plain-text ACTION_SEND with a fixed recipient and subject; the chooser lets the
			// user pick the mail app each time.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@bookshare.example"});
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Reviews on BanglaBookHouse");
			emailIntent.setType("text/plain");
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			break;
		}

		case R.id.btnFacebook:{
			loginToFacebook();
			break;
		}

		case R.id.btnTwitter:{
			// Twitter sharing runs entirely in its own activity, and no extras are passed to it.
			Intent twitterIntent = new Intent(this, TwitterShareActivity.class);
			startActivity(twitterIntent);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Function to login into facebook
	 * */
	@SuppressWarnings("deprecation")
	public void loginToFacebook() {
		// These preferences belong to this activity only. A null token and a zero expiry mean
		// nothing has been saved yet.
		mPrefs = getPreferences(MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);

		// A saved token goes into the Facebook object, and the share dialog is offered at once
		// without a new login.
		if (access_token != null) {
			facebook.setAccessToken(access_token);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			// With cancel turned off and only a positive button, the dialog can be closed only
			// through the share action.
			alertDialogBuilder.setCancelable(false).setPositiveButton("Share On Facebook",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					shareOnFacebook();
				}
			});
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
			Log.d("FB Sessions", "" + facebook.isSessionValid());
		}

		// Zero is the default when no expiry was stored, and in that case the Facebook object
		// keeps its own expiry.
		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}

		// Authorization starts only when the token loaded above is missing or no longer valid, and
		// it asks for the email and publish_stream permissions.
		if (!facebook.isSessionValid()) {
			facebook.authorize(this,
					new String[] { "email", "publish_stream" },
					new Facebook.DialogListener() {

						@Override
						public void onCancel() {
							// Function to handle cancel event
						}

						@Override
						public void onComplete(Bundle values) {
							// Function to handle complete event
							// Edit Preferences and update facebook acess_token
							SharedPreferences.Editor editor = mPrefs.edit();
							// The token and expiry are saved so that the next call of
							// loginToFacebook finds them and skips this flow.
							editor.putString("access_token",
									facebook.getAccessToken());
							editor.putLong("access_expires",
									facebook.getAccessExpires());
							editor.commit();

							// This is the same share dialog as for a saved token, shown once login
							// succeeds.
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityShare.this);
							alertDialogBuilder.setCancelable(false).setPositiveButton("Share On Facebook",
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									shareOnFacebook();
								}
							});
							AlertDialog alert = alertDialogBuilder.create();
							alert.show();
						}

						@Override
						public void onError(DialogError error) {
							// Function to handle error
						}

						@Override
						public void onFacebookError(FacebookError fberror) {
							// Function to handle Facebook errors
						}
					});
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result of the login activity started by authorize to the SDK, so it can finish
		// the flow and call the listener given in loginToFacebook.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Function to post to facebook wall
	 * */
	public void shareOnFacebook() {
		Bundle params = new Bundle();
		// The message field of the feed post carries the fixed share text.
		params.putString("message",toShare);
		// The request runs asynchronously. Its listener tells the user, on the UI thread, whether
		// the post succeeded.
		mAsyncRunner.request("me/feed", params,"POST",
				new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onMalformedURLException(MalformedURLException e) {
				showShareResult("Sharing Failed!");
			}

			@Override
			public void onIOException(IOException e) {
				showShareResult("Sharing Failed!");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				showShareResult("Sharing Failed!");
			}

			@Override
			public void onFacebookError(FacebookError e) {
				showShareResult("Sharing Failed!");
			}

			@Override
			public void onComplete(String response) {
				showShareResult("Shared Successfully!");
			}

		});
	}

	/**
	 * The request callbacks are not run on the UI thread, so the toast is posted to it through
	 * runOnUiThread.
	 */
	private void showShareResult(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ActivityShare.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Function to show Access Token
	 * */
	public void showAccessTokens() {
		String access_token = facebook.getAccessToken();

		Toast.makeText(getApplicationContext(),
				"Access Token: " + access_token, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}

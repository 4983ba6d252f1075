/*
 * Shows the home screen with share and rate buttons and an options menu, and sells one in-app book
 * through IabHelper. onCreate starts billing setup asynchronously, and when setup succeeds the
 * inventory listener checks whether the book is already owned. A buy-button click first reads the
 * BBHPurchased preference. If the book is recorded as bought, it opens AssetListActivity;
 * otherwise it launches the purchase flow, whose result comes back through onActivityResult to the
 * helper and then to the purchase listener. That listener stores the purchase in the same
 * preference, so later clicks skip billing, and mHelper is shared by all these steps until
 * onDestroy disposes it.
 */
package talritec.bardhamanhouse.datasoft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bbh.iab.util.IabHelper;
import com.bbh.iab.util.IabResult;
import com.bbh.iab.util.Inventory;
import com.bbh.iab.util.Purchase;

public class CopyOfHomeActivity extends Activity implements View.OnClickListener {

    private ImageButton shareFET;
    private ImageButton rateThisApp;

    ImageView anginay_joshnate_1;

    /**
     * Created in onCreate, then used by the setup, inventory, purchase and activity-result steps,
     * and finally disposed and set to null in onDestroy.
     */
    IabHelper mHelper;

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	// Does the user have the premium upgrade?
	boolean mIsPremium = false;

	// Does the user have an active subscription to the infinite gas plan?
	boolean mSubscribedToInfiniteGas = false;

	// SKU for the book item
	static final String SKU_BOOK_ITEM = "anginay_joshnate";

	// Tag for logging
	static final String TAG = "TrivialDrive";

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs once, after the inventory query that the setup callback starts; on failure it shows
		// an error and leaves mSubscribedToInfiniteGas unchanged.
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			/*
			 * Check for items we own. Notice that for each purchase, we
			 * check the developer payload to see if it's correct! See
			 * verifyDeveloperPayload().
			 */
			Purchase infiniteGasPurchase = inventory
					.getPurchase(SKU_BOOK_ITEM);

			// True only when the inventory holds a purchase for SKU_BOOK_ITEM and
			// verifyDeveloperPayload accepts it; this does not write the BBHPurchased preference,
			// so the buy button still relies only on what the purchase listener stored.
			mSubscribedToInfiniteGas = (infiniteGasPurchase != null && verifyDeveloperPayload(infiniteGasPurchase));
			Log.d(TAG, "User "
					+ (mSubscribedToInfiniteGas ? "HAS" : "DOES NOT HAVE")
					+ " infinite gas subscription.");

			setWaitScreen(false);
			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	// Callback for when a purchase is finished
	// Listener that's called when we finish a purchase flow.
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Reached through mHelper.handleActivityResult in onActivityResult after
		// launchPurchaseFlow was started with RC_REQUEST; the branches below handle already owned,
		// any other failure, and success.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result.getResponse()
					+ ", purchase: " + purchase + ":");

			// Response 7: the item is already owned
			if (result.getResponse() == 7) {
				// Mode 0 is private to the app; onAnginayJochonaBuyButtonClicked reads the same
				// file and key, so storing 1 here makes later clicks open the book list without
				// billing.
				SharedPreferences sharedPref = CopyOfHomeActivity.this.getSharedPreferences(
						"BBHPurchased", 0);
				SharedPreferences.Editor prefEditor = sharedPref.edit();
				// Remember that the book has been purchased
				prefEditor.putInt("isPurchased", 1);
				// commit writes synchronously, so the flag is saved before the next activity
				// starts.
				prefEditor.commit();
				// Same intent and extra as the already-bought path in
				// onAnginayJochonaBuyButtonClicked.
				Intent rabiIntent = new Intent(CopyOfHomeActivity.this, AssetListActivity.class);
				rabiIntent.putExtra("writter", "masum");
				startActivity(rabiIntent);

			} else if (result.isFailure()
					&& result.getResponse() != 7) {
				// Any other failed response shows an error and stores nothing, so the next click
				// tries billing again.
				complain("You could not purchase the item, Please check internet settings ");
				setWaitScreen(false);
				return;
			} else {
				if (!verifyDeveloperPayload(purchase)) {
					complain("Error purchasing. Authenticity verification failed.");
					setWaitScreen(false);
					return;
				} 
				
                // Saved after payload verification but before the SKU check, so every verified
                // successful purchase marks the book as owned.
                SharedPreferences sharedPref = CopyOfHomeActivity.this.getSharedPreferences(
                        "BBHPurchased", 0);
                SharedPreferences.Editor prefEditor = sharedPref.edit();
                // Remember that the book has been purchased
                prefEditor.putInt("isPurchased", 1);
                prefEditor.commit();
                
				Log.d(TAG, "Purchase successful.");

				// Only the book SKU gets the thank-you alert and the flag; unlike the
				// already-owned branch, this path does not open the book list.
				if (purchase.getSku().equals(SKU_BOOK_ITEM)) {
					Log.d(TAG, "Book purchased.");
					alert("Thank you for buying this book.");
					mSubscribedToInfiniteGas = true;

					setWaitScreen(false);
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home2);

		shareFET = (ImageButton) findViewById(R.id.idFETShare);

		shareFET.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(CopyOfHomeActivity.this,
						ActivityShare.class);
				startActivity(shareIntent);

			}

		});

		rateThisApp = (ImageButton) findViewById(R.id.idRateApp);

		rateThisApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// RateThisApp to vist the app's page in google play store
												
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=talritec.bardhamanhouse.datasoft"));
				startActivity(rateIntent);
			}
		});

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		// Because setup completes asynchronously, the inventory query starts inside this callback
		// rather than right after the call; when setup fails, no query runs.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: "
							+ result);
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of
				// stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Purchase results arrive here tagged with RC_REQUEST; when the helper reports it handled
	 * them, it passes them on to mPurchaseFinishedListener, and otherwise the default handling
	 * runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to
			// in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	// UI callbacks
	public void onAnginayJochonaBuyButtonClicked(View arg0) {
		// Check if already purchased
		int number = getSharedPreferences("BBHPurchased", 0).getInt("isPurchased",0);
		
		// Only mPurchaseFinishedListener writes 1; the default 0, for example on a first run,
		// means no purchase is recorded.
		if (number == 1) {
			Intent rabiIntent = new Intent(CopyOfHomeActivity.this,
					AssetListActivity.class);
			rabiIntent.putExtra("writter", "masum");
			startActivity(rabiIntent);
			
		} else {
			
			// The purchase flow starts only when the helper reports subscription support;
			// otherwise an error is shown and nothing is launched.
			if (!mHelper.subscriptionsSupported()) {
				complain("Subscriptions not supported on your device yet. Sorry!");
				return;
			}
			
			String payload = "";
			
			setWaitScreen(true);
			Log.d(TAG, "Launching purchase flow for infinite gas subscription.");
			// RC_REQUEST tags the result so onActivityResult can hand it to mHelper; the item type
			// is inapp and the outcome goes to mPurchaseFinishedListener.
			mHelper.launchPurchaseFlow(this, SKU_BOOK_ITEM,
					"inapp", RC_REQUEST,
					mPurchaseFinishedListener, payload);
		}
	}

	/**
     * Verifies the developer payload of a purchase.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        
        // The payload is not checked; every purchase is accepted.
        return true;
    }   

    @Override
	public void onDestroy() {
		super.onDestroy();

		// very important:
		Log.d(TAG, "Destroying helper.");
		// Setting mHelper to null after dispose means a repeated call here skips the dispose step.
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
	}

	// No wait screen is shown; this does nothing.
	void setWaitScreen(boolean set) {
	}

	/**
	 * Logs at error level, then shows the same text in a dialog; every billing failure in this
	 * class reports through here.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert(message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		// A null listener makes the OK button simply dismiss the dialog.
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.menu_options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		super.onOptionsItemSelected(item);
		// The result of super is ignored; true is returned for every item, including ids that
		// reach default.
		switch (item.getItemId()) {

		case R.id.idAbout:
			Intent intentAboutUs = new Intent(CopyOfHomeActivity.this,
					ActivityAboutUs.class);
			startActivity(intentAboutUs);
			break;

		case R.id.idShare:
			Intent intentShare = new Intent(CopyOfHomeActivity.this,
					ActivityShare.class);
			startActivity(intentShare);
			break;

		case R.id.idExit:
			// Closes only this activity; mHelper is released in onDestroy as the activity goes
			// away.
			finish();
			break;

		default:
			break;
		}

		return true;

	}

	public void showAlert() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Bangla Book House");
		alertDialog.setMessage("More books are coming...");
		// The handler is empty, so the button only closes the dialog.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		alertDialog.show();
	}

}

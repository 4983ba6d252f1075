/*
 * Stand-in for the in-app billing helper; the store's billing service is not rebuilt. It answers
 * unpaid: setup succeeds, the inventory holds no purchase and a purchase flow ends in failure.
 * Only a test's own call to recordPurchase gives a purchase, which this helper's inventory and
 * purchase flow then hold.
 */
package com.bbh.iab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** Nothing is logged by the stand-in. */
    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Calls the listener on the caller's thread before returning; the library queries on a
        // background thread.
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(new HashMap<String, Purchase>(purchases)));
    }

    /**
     * Fixed true here; in the library the answer comes from setup.
     */
    public boolean subscriptionsSupported() {
        return true;
    }

    /**
     * Starts no purchase screen and answers at once; the library reports the outcome through
     * handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        Purchase purchase = purchases.get(sku);
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing is not available here, nothing was bought."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        }
    }

    /** No store screen is opened, so no result is this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }

    /** For tests only: the item counts as bought through this helper from now on. */
    public void recordPurchase(String sku, String developerPayload) {
        purchases.put(sku, new Purchase(sku, developerPayload));
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }
}

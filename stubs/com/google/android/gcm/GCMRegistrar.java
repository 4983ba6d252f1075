/*
 * Stand-in for Google's GCM client library, which no registry serves here; the push service is
 * not rebuilt. It keeps the registration id and the "registered on server" mark in the app's
 * preferences, and register() hands out an id at once, where the service would send one later.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** Every device may take push messages here. */
    public static void checkDevice(Context context) {
    }

    /** The device's registration id, or "" before register() has given one. */
    public static String getRegistrationId(Context context) {
        // No app-version check here; the library drops a stored id once the app's version changes.
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        String regId = "APA91-" + senderIds[0] + "-" + UUID.randomUUID();
        preferences(context).edit().putString(PROPERTY_REG_ID, regId)
                .putBoolean(PROPERTY_ON_SERVER, false).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    /** Nothing is held for the activity. */
    public static void onDestroy(Context context) {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}

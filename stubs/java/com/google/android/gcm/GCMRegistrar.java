/*
 * Stand-in for the GCM client (not served here). There is no push service: register hands the app
 * a registration id of its own making and keeps it in the app's preferences, as the service's
 * answer would be kept, so that a later start finds it. No server is told of it here.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Stores a random UUID at once if none is stored; the real GCMRegistrar asks the GCM service,
     * and the id arrives later.
     */
    public static void register(Context context, String... senderIds) {
        if (getRegistrationId(context).equals(""))
            getPreferences(context).edit().putString(PROPERTY_REG_ID, UUID.randomUUID().toString()).commit();
    }

    public static void unregister(Context context) {
        getPreferences(context).edit().remove(PROPERTY_REG_ID).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }

    public static void onDestroy(Context context) {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}

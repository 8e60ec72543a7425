package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.SecureRandom;

/**
 * Small replacement for the OpenUDID library: one id per install, kept in the app's preferences,
 * made from ANDROID_ID where that is usable, else a random 64-bit hex number.
 */
public class OpenUDID_manager {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";
    /** The ANDROID_ID that many devices share. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private static String sOpenUDID;

    public static void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(PREF_KEY, null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.length() < 15 || id.equals(SHARED_ANDROID_ID)) {
                id = Long.toHexString(new SecureRandom().nextLong());
            }
            prefs.edit().putString(PREF_KEY, id).commit();
        }
        sOpenUDID = id;
    }

    /** null until sync has run. */
    public static String getOpenUDID() {
        return sOpenUDID;
    }
}

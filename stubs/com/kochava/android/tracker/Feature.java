package com.kochava.android.tracker;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Kochava attribution tracker, not rebuilt: logs each call under "Kochava". */
public class Feature {

    private static final String TAG = "Kochava";

    /**
     * Kochava sends nothing from this stub; the datamap is only logged.
     */
    public Feature(Context context, HashMap<String, Object> datamap) {
        Log.i(TAG, "Feature: " + datamap);
    }

    public static void enableDebug(boolean debug) {
        Log.i(TAG, "enableDebug: " + debug);
    }

    public static void setErrorDebug(boolean debug) {
        Log.i(TAG, "setErrorDebug: " + debug);
    }

    public void linkIdentity(Map<String, String> identity) {
        Log.i(TAG, "linkIdentity: " + identity);
    }
}

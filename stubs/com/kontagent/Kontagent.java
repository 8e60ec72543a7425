package com.kontagent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the Kontagent (Upsight) analytics SDK, not rebuilt: logs each call under "Kontagent". */
public class Kontagent {

    private static final String TAG = "Kontagent";

    public static void enableDebug() {
        Log.i(TAG, "enableDebug");
    }

    /**
     * No session opens and nothing reaches Kontagent's servers; this call and those after it are
     * only logged.
     */
    public static void startSession(String apiKey, Context context, String mode) {
        Log.i(TAG, "startSession: " + apiKey + ", " + mode);
    }

    public static void stopSession() {
        Log.i(TAG, "stopSession");
    }

    public static void sendDeviceInformation(Map<String, String> optionalParams) {
        Log.i(TAG, "sendDeviceInformation: " + optionalParams);
    }

    public static void customEvent(String eventName, Map<String, String> optionalParams) {
        Log.i(TAG, "customEvent: " + eventName + ", " + optionalParams);
    }

    public static void revenueTracking(int value, Map<String, String> optionalParams) {
        Log.i(TAG, "revenueTracking: " + value + ", " + optionalParams);
    }
}

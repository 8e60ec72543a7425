package com.swrve.sdk;

import android.content.Context;
import android.util.Log;

import com.swrve.sdk.config.SwrveConfig;
import com.swrve.sdk.messaging.ISwrveCustomButtonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Swrve SDK (analytics and campaigns served by Swrve's servers, not rebuilt):
 * it keeps and logs, under the tag "Swrve", what the game hands over.
 */
public class SwrveInstance {

    private static final String TAG = "Swrve";
    private static SwrveInstance sInstance;

    private final List<String> mQueuedEvents = new ArrayList<String>();
    public final Map<String, String> mUserProperties = new HashMap<String, String>();
    private String mUserId;
    /** Kept for a campaign message's button; only a campaign, which needs the server, presses it. */
    public ISwrveCustomButtonListener mCustomButtonListener;
    private final SwrveResourceManager mResourceManager = new SwrveResourceManager();

    public static synchronized SwrveInstance getInstance() {
        if (sInstance == null) {
            sInstance = new SwrveInstance();
        }
        return sInstance;
    }

    public void initOrBind(Context context, int appId, String apiKey, SwrveConfig config) {
        mUserId = UUID.randomUUID().toString();
        // Each call makes a new random user id that is not saved, so the id changes on every
        // launch, and getUserId gives null until this has run.
        Log.i(TAG, "initOrBind: " + appId + ", " + apiKey + ", " + config.mSenderId + ", user " + mUserId);
    }

    public String getUserId() {
        return mUserId;
    }

    public void userUpdate(Map<String, String> attributes) {
        mUserProperties.putAll(attributes);
        Log.i(TAG, "userUpdate: " + attributes);
    }

    public void setCustomButtonListener(ISwrveCustomButtonListener listener) {
        mCustomButtonListener = listener;
    }

    public void event(String name) {
        mQueuedEvents.add(name);
    }

    public void event(String name, Map<String, String> payload) {
        mQueuedEvents.add(name + " " + payload);
    }

    /**
     * The queued events reach no server: they are logged, then dropped.
     */
    public void sendQueuedEvents() {
        Log.i(TAG, "sendQueuedEvents: " + mQueuedEvents);
        mQueuedEvents.clear();
    }

    public void purchase(String item, String currency, int cost, int quantity) {
        Log.i(TAG, "purchase: " + item + ", " + currency + ", " + cost + ", " + quantity);
    }

    public void currencyGiven(String givenCurrency, double givenAmount) {
        Log.i(TAG, "currencyGiven: " + givenCurrency + ", " + givenAmount);
    }

    /**
     * No receipt is checked: purchaseData and dataSignature are ignored and only the product and
     * rewards are logged.
     */
    public void iapPlay(String productId, double productPrice, String currency, SwrveIAPRewards rewards, String purchaseData, String dataSignature) {
        Log.i(TAG, "iapPlay: " + productId + ", " + productPrice + ", " + currency + ", items " + rewards.mItems + ", currencies " + rewards.mCurrencies);
    }

    public SwrveResourceManager getResourceManager() {
        return mResourceManager;
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onLowMemory() {
        Log.i(TAG, "onLowMemory");
    }
}

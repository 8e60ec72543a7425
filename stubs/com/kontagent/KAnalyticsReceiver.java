package com.kontagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Stand-in for Kontagent's install referrer receiver: logs the referrer it gets. */
public class KAnalyticsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Kontagent", "referrer: " + intent.getStringExtra("referrer"));
    }
}

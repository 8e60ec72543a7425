/*
 * Hands one incoming broadcast, unchanged, to the receivers of three attribution and analytics
 * libraries. Each receiver is a fresh instance called directly, so all three read the same intent
 * in turn.
 */
package com.fenrolio.royaljourney.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.kochava.android.tracker.ReferralCapture;
import com.kontagent.KAnalyticsReceiver;

public class ClientReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // pass the referrer broadcast on to every tracking SDK
        new AdjustReferrerReceiver().onReceive(context, intent);
        new ReferralCapture().onReceive(context, intent);
        new KAnalyticsReceiver().onReceive(context, intent);
    }
}

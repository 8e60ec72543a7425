/*
 * Passes each received broadcast to the expansion-file downloader library, which starts
 * Match3DownloaderService only if a download is still required.
 */
package com.fenrolio.royaljourney.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class Match3AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // If the package lookup fails, the stack trace is printed and no service is started.
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, Match3DownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

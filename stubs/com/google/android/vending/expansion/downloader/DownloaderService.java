package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Small replacement for the downloader library's service. It would ask the Play licence server
 * for the expansion file's address; the licence server's stand-in always refuses, so the service
 * reports the unlicensed failure to its connected clients and downloads nothing.
 */
public abstract class DownloaderService extends Service {

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        reportState(IDownloaderClient.STATE_FETCHING_URL);
        Log.i("Downloader", "licence check for " + getPackageName() + ": refused");
        reportState(IDownloaderClient.STATE_FAILED_UNLICENSED);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void reportState(int state) {
        sendBroadcast(new Intent(DownloaderClientMarshaller.ACTION_DOWNLOAD_STATE).setPackage(getPackageName())
                .putExtra(DownloaderClientMarshaller.EXTRA_STATE, state));
    }
}

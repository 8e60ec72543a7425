package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import java.io.File;

/**
 * Small replacement for the expansion file downloader library's client side (outside code that no
 * registry serves): starts the download service when the expansion file is missing, and hands the
 * service's state broadcasts to a connected client.
 */
public class DownloaderClientMarshaller {

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    static final String ACTION_DOWNLOAD_STATE = "com.google.android.vending.expansion.downloader.DOWNLOAD_STATE";
    static final String EXTRA_STATE = "state";

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws NameNotFoundException {
        // The real library hands notificationClient on to the download service; both overloads
        // here ignore it, along with the Intent form.
        return startServiceIfFileMissing(context, serviceClass);
    }

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
            Class<?> serviceClass) throws NameNotFoundException {
        return startServiceIfFileMissing(context, serviceClass);
    }

    private static int startServiceIfFileMissing(Context context, Class<?> serviceClass) throws NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        String fileName = Helpers.getExpansionAPKFileName(context, true, versionCode);
        // Any file at this path counts as downloaded, whatever its size or contents.
        if (new File(Helpers.generateSaveFileName(context, fileName)).exists()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass));
        Log.i("Downloader", fileName + " missing: " + serviceClass.getName() + " started");
        return DOWNLOAD_REQUIRED;
    }

    /**
     * downloaderService is unused: the client is not bound to the service and hears state only
     * through the broadcasts that the service sends.
     */
    public static IStub CreateStub(final IDownloaderClient client, Class<?> downloaderService) {
        return new IStub() {
            private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    client.onDownloadStateChanged(intent.getIntExtra(EXTRA_STATE, 0));
                }
            };

            @Override
            public void connect(Context context) {
                context.registerReceiver(mReceiver, new IntentFilter(ACTION_DOWNLOAD_STATE));
            }

            @Override
            public void disconnect(Context context) {
                context.unregisterReceiver(mReceiver);
            }
        };
    }
}

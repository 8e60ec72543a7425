/*
 * Turns a broadcast carrying a notification id and text into a status-bar notification, but only
 * while the game is not in the foreground. isGameRunning decides this by comparing the package of
 * the front task's top activity with this app's package. Tapping the notification opens
 * DownloaderActivity.
 */
package com.fenrolio.royaljourney.android;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.util.List;

public class NotifBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isGameRunning(context)) {

            Bundle extras = intent.getExtras();
            // Posting with the same notif_id replaces an earlier notification with that id instead
            // of adding another.
            int tId = extras.getInt("notif_id");
            String tText = extras.getString("notif_text");

            // The text and small icon set here are overwritten below before build(), so the
            // extra's text and the version-specific icon are what appear.
            NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle("Royal Journey")
                    .setContentText("empty")
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                notifBuilder.setSmallIcon(R.drawable.icon);
            } else {
                notifBuilder.setSmallIcon(R.drawable.notif_icon);
                notifBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
            }

            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, DownloaderActivity.class), 0);
            notifBuilder.setContentIntent(contentIntent);
            NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notifBuilder.setContentText(tText);
            notifManager.notify(tId, notifBuilder.build());
        }
    }

    boolean isGameRunning(Context context) {
        boolean isActivityFound = false;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Index 0 is the most recently active task, so only its top activity is compared; an empty
        // list counts as not running, and the notification is shown.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        if (!tasks.isEmpty()) {
            isActivityFound = tasks.get(0).topActivity.getPackageName().toString().equalsIgnoreCase(context.getPackageName().toString());
        }

        return isActivityFound;
    }
}

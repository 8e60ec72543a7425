/*
 * Drives the app screen by screen, as a device would. It prepares storage, then, from system
 * properties, optionally places the expansion file and installs InAppBillingStore with its
 * products. It then builds each activity that the previous one started. For each screen it grants
 * storage when asked, runs every service started with an explicit component, and prints the view
 * tree and new log lines after each step. It stops when a screen starts no further activity with a
 * component.
 */
package com.fenrolio.royaljourney.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStore;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/**
 * The start: runs the game as a device would, from the launcher on (see README). It does the
 * device's part only: grants the storage permissions when asked, and runs each activity and service
 * that the app starts, printing each screen, the engine stand-in's log lines and the game's own.
 * -Dobb=FILE places FILE as the game's expansion file first; -Dstore=SKU,SKU installs the store
 * stand-in as the device's Play store, selling those products.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * How many lines of each tag are already printed, so each pass prints only new ones.
     */
    private final Map<String, Integer> mPrinted = new HashMap<String, Integer>();

    @Test
    public void launch() throws Exception {
        // Called even without -Dobb so the device has a storage volume.
        Device.obbFile();
        if (System.getProperty("obb") != null) {
            System.out.println("device: expansion file " + Device.placeObb(Files.readAllBytes(Paths.get(System.getProperty("obb")))));
        }
        if (System.getProperty("store") != null) {
            InAppBillingStore store = Device.installStore();
            for (String sku : System.getProperty("store").split(",")) {
                // The SKU is passed for each text argument, with a fixed 0.99 USD price.
                store.addProduct(sku, sku, "0.99 USD", sku);
                System.out.println("device: Play store sells " + sku);
            }
        }

        ShadowApplication device = shadowOf(Device.app());
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(Device.app(), GameStartActivity.class);
        while (next != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Device.idle();
            show(activity);
            // Any permission request the screen made is read from its shadow; null means it asked
            // for none.
            String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                    : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            if (asked != null) {
                System.out.println("device: the user allows storage access");
                device.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                ((GameStartActivity) activity).onRequestPermissionsResult(0, asked,
                        new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
            }
            // Drains the queue of started services, so each one runs once.
            for (Intent service = device.getNextStartedService(); service != null; service = device.getNextStartedService()) {
                if (service.getComponent() == null) {
                    continue; // the Play store's billing service, which the game binds: the "game:" lines tell how it answered
                }
                System.out.println("device: starts service " + service.getComponent().getClassName());
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
                Device.idle();
                show(activity);
            }
            next = device.getNextStartedActivity();
            // Intents without a component have no activity to build; the permission request was
            // handled above, so only other intents are reported.
            while (next != null && next.getComponent() == null) {
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    System.out.println("device: no screen here for " + next);
                }
                next = device.getNextStartedActivity();
            }
        }
    }

    private void show(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        print((ViewGroup) activity.findViewById(android.R.id.content), "  ");
        printLog("cocos2dcpp", "engine");
        printLog("MyActivity", "game");
    }

    private void printLog(String tag, String label) {
        List<String> lines = Device.log(tag);
        for (String line : lines.subList(mPrinted.containsKey(tag) ? mPrinted.get(tag) : 0, lines.size())) {
            System.out.println(label + ": " + line);
        }
        mPrinted.put(tag, lines.size());
    }

    private void print(View view, String indent) {
        String what = view.getClass().getSimpleName();
        if (view instanceof TextView) {
            what += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // The drawable is named by the resource it was made from.
            what += " " + view.getResources().getResourceEntryName(
                    shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
        }
        System.out.println(indent + what);
        // Recurses into children with two more spaces of indent per level.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

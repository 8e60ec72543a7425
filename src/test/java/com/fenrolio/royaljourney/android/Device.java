package com.fenrolio.royaljourney.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.vending.billing.InAppBillingStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The device's part, for the tests and the start: Play store, expansion file, log, main looper. */
final class Device {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is posted to the main thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under the tag, in order; "cocos2dcpp" is the engine stand-in. */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Gives the device a storage volume (Robolectric has none); returns where the expansion file goes. */
    static File obbFile() {
        ShadowEnvironment.addExternalDir("sdcard");
        return new File(app().getObbDir(), "main.1." + app().getPackageName() + ".obb");
    }

    /** Places the game's expansion file where the store delivers it; returns its path. */
    static String placeObb(byte[] content) throws IOException {
        File obb = obbFile();
        Files.write(obb.toPath(), content);
        return obb.getPath();
    }

    /** Installs the store stand-in as the device's Play store billing service. */
    static InAppBillingStore installStore() {
        InAppBillingStore store = Robolectric.buildService(InAppBillingStore.class).create().get();
        ComponentName name = new ComponentName("com.android.vending", InAppBillingStore.class.getName());
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app().getPackageManager()).addIntentFilterForService(name,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(app()).setComponentNameAndServiceForBindService(name, store.onBind(null));
        return store;
    }
}

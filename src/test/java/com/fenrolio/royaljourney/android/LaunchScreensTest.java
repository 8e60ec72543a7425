/*
 * Robolectric tests of the launch path. GameStartActivity picks a logo by display rotation, checks
 * the two storage permissions and hands off to DownloaderActivity. DownloaderActivity either
 * starts MyActivity with the expansion file path or starts Match3DownloaderService, and
 * Match3AlarmReceiver restarts that service only while the file is absent. Each test builds fresh
 * activities and runs Device.idle() so posted work has finished before asserting. mDevice is the
 * shared application shadow that takes permission grants and records started services.
 */
package com.fenrolio.royaljourney.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreensTest {

    /**
     * Both storage permissions, in the order the activity requests them; assertArrayEquals
     * compares order as well as content.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Shadow of the application from Device.app(); grantPermissions on it decides permission
     * checks, and getNextStartedService removes and returns services started by any of the app's
     * components.
     */
    private final ShadowApplication mDevice = shadowOf(Device.app());

    /**
     * setup() runs the whole creation lifecycle through resume; Device.idle() then runs anything
     * the activity posted, so requests and snackbars are in place when the test looks.
     */
    private GameStartActivity launch() {
        GameStartActivity activity = Robolectric.buildActivity(GameStartActivity.class).setup().get();
        Device.idle();
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks exactly one
     * hand-off; the launching activity must also be finishing.
     */
    private static void assertStarted(Activity activity, Class<?> next) {
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Gives null when no snackbar view exists, which lets a test assert that none was shown.
     */
    private static String snackbarText(Activity activity) {
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        return (text == null) ? null : text.getText().toString();
    }

    @Test
    public void logoFollowsNaturalOrientation() {
        // At the default rotation of 0 the portrait logo is chosen.
        assertEquals(R.drawable.logoport, shadowOf(launch().backgroundImage.getDrawable()).getCreatedFromResId());
        // a portrait-shaped screen turned a quarter is a landscape device held upright
        shadowOf(Device.app().getSystemService(WindowManager.class).getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // A new launch after the rotation change reads the new rotation and picks the landscape
        // logo.
        assertEquals(R.drawable.logoland, shadowOf(launch().backgroundImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void grantedPermissionsStartTheDownloader() {
        mDevice.grantPermissions(STORAGE);
        assertStarted(launch(), DownloaderActivity.class);
    }

    @Test
    public void missingPermissionsAreRequested() {
        GameStartActivity activity = launch();
        // With nothing granted, both permissions are requested together and no explanation is
        // shown.
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(snackbarText(activity));
    }

    @Test
    public void rationaleShowsSnackbarWhoseOkAsksAgain() {
        // The rationale flag is set for the write permission only, and that is enough to show the
        // explanation instead of a request.
        shadowOf(Device.app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        GameStartActivity activity = launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(activity.getString(R.string.text_need_storage_permission), snackbarText(activity));
        // Clicking the snackbar action issues the same two-permission request.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void requestResultStartsOnlyWhenAllGranted() {
        GameStartActivity activity = launch();
        // One denial among the results keeps the game from starting and shows the need-storage
        // text.
        activity.onRequestPermissionsResult(0, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
        Device.idle();
        assertEquals(activity.getString(R.string.text_need_storage_permission), snackbarText(activity));

        activity = launch();
        // Empty result arrays count as not granted as well.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        Device.idle();
        assertEquals(activity.getString(R.string.text_need_storage_permission), snackbarText(activity));

        activity = launch();
        // Only when every result is granted does the downloader start; the request code plays no
        // part here.
        activity.onRequestPermissionsResult(0, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        assertStarted(activity, DownloaderActivity.class);
    }

    @Test
    public void presentExpansionFileStartsTheGame() throws Exception {
        // Writes a one-byte expansion file and returns its path.
        String obb = Device.placeObb(new byte[] { 1 });
        DownloaderActivity activity = Robolectric.buildActivity(DownloaderActivity.class).setup().get();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), game.getComponent().getClassName());
        // The path travels as the KD_OBB_PATH extra, the same extra MyActivityTest supplies to
        // MyActivity.
        assertEquals(obb, game.getStringExtra("KD_OBB_PATH"));
        assertTrue(activity.isFinishing());
        // With the file present, no download service is started.
        assertNull(mDevice.getNextStartedService());
    }

    @Test
    public void missingExpansionFileStartsTheRefusedDownload() {
        // No file is placed here, so DownloaderActivity starts the download service instead of the
        // game.
        Device.obbFile();
        DownloaderActivity activity = Robolectric.buildActivity(DownloaderActivity.class).setup().get();
        Intent service = mDevice.getNextStartedService();
        assertEquals(Match3DownloaderService.class.getName(), service.getComponent().getClassName());

        // Running the started service with start id 1 lets it report its state; the activity then
        // shows the state_failed_unlicensed text as the first child of its content view and starts
        // no game.
        Robolectric.buildService(Match3DownloaderService.class, service).create().startCommand(0, 1);
        Device.idle();
        TextView status = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.state_failed_unlicensed), status.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void alarmRestartsTheDownloadOnlyWhileNeeded() throws Exception {
        Device.obbFile();
        // While the file is missing, the alarm starts the download service.
        new Match3AlarmReceiver().onReceive(Device.app(), new Intent());
        assertEquals(Match3DownloaderService.class.getName(), mDevice.getNextStartedService().getComponent().getClassName());

        Device.placeObb(new byte[] { 1 });
        // Once the file exists, the same alarm starts nothing.
        new Match3AlarmReceiver().onReceive(Device.app(), new Intent());
        assertNull(mDevice.getNextStartedService());
    }
}

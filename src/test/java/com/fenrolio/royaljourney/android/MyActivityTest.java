/*
 * Tests MyActivity's engine-facing methods by calling them directly and reading the results from
 * Device.log (tag cocos2dcpp for native calls, the SDK names for the others) and from Robolectric
 * shadows. setUp grants INTERNET, installs the store with one product, builds the activity with
 * the expansion path extra and idles, so every test starts from a running game. Log checks depend
 * on order: lastEngineLine reads the newest engine call, so Device.idle() must run before it when
 * the work is posted.
 */
package com.fenrolio.royaljourney.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.playhaven.android.view.FullScreen;
import com.swrve.sdk.SwrveInstance;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The game's features through MyActivity as DownloaderActivity starts it, on a device with the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    /**
     * Passed as KD_OBB_PATH; GetObbFullPathName must hand it back unchanged.
     */
    private static final String OBB = "/sdcard/Android/obb/main.1.com.fenrolio.royaljourney.android.obb";

    private ActivityController<MyActivity> mController;
    private MyActivity mActivity;

    @Before
    public void setUp() throws Exception {
        shadowOf(Device.app()).grantPermissions(Manifest.permission.INTERNET);
        Device.installStore().addProduct("com.fenrolio.royaljourney.bank.handful_coins", "Coins", "0,99 €", "50 coins");
        mController = Robolectric.buildActivity(MyActivity.class, new Intent(Device.app(), MyActivity.class)
                .putExtra("KD_OBB_PATH", OBB).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)).setup();
        mActivity = mController.get();
        Device.idle();
    }

    /**
     * One line per native call, written as "methodName: arguments".
     */
    private static List<String> engine() {
        return Device.log("cocos2dcpp");
    }

    private static String lastEngineLine() {
        // Reads the newest engine line; with an empty log the index is -1 and get throws.
        return engine().get(engine().size() - 1);
    }

    /**
     * Counts the lines that begin with start; for example ["initOrBind a", "onDestroy"] with
     * "initOrBind" gives 1.
     */
    private static int count(List<String> lines, String start) {
        int n = 0;
        for (String line : lines) {
            n += line.startsWith(start) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void lifecycleSetsUpOnceAndDestroyHookReleases() {
        // An extra pause and resume must not repeat one-time setup: each SDK initialises once,
        // while the Kontagent session starts at each resume and stops at each pause, giving two
        // starts and one stop.
        mController.pause().resume();
        Device.idle();
        assertEquals(1, count(Device.log("Swrve"), "initOrBind"));
        assertEquals(1, count(Device.log("Kochava"), "Feature:"));
        assertEquals(1, count(Device.log("PlayHaven"), "configure"));
        assertEquals(2, count(Device.log("Kontagent"), "startSession: YOUR_KONTAGENT_API_KEY"));
        assertEquals(1, count(Device.log("Kontagent"), "stopSession"));
        assertTrue(Device.log("Fabric").contains("with: com.crashlytics.android.ndk.CrashlyticsNdk"));
        // The first engine call is the init, which carries the activity's class name.
        assertTrue(engine().get(0).equals("nativeMEngineActivityInit: " + MyActivity.class.getName()));

        mController.pause().stop().destroy();
        Device.idle();
        // Destroy calls the native kill hook with no argument, tells Swrve, and clears mHelper.
        assertTrue(engine().contains("nativeMEngineActivityKill: "));
        assertTrue(Device.log("Swrve").contains("onDestroy"));
        assertNull(mActivity.mHelper);
    }

    @Test
    public void setContentViewFadesTheLogoOut() {
        ImageView logo = mActivity.mBackground;
        // The logo sits at index 1 of the root view, above the view at index 0.
        assertEquals(1, mActivity.mRootView.indexOfChild(logo));
        mActivity.SetContentView();
        // Advancing the main looper by one second lets the fade end; the logo is then removed from
        // the root and the field is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(mActivity.mBackground);
        assertEquals(-1, mActivity.mRootView.indexOfChild(logo));
    }

    @Test
    public void localNotificationsScheduleCancelAndPost() {
        ShadowAlarmManager alarms = shadowOf(mActivity.getSystemService(AlarmManager.class));
        // Two sends share the key "lives", so the later one replaces the earlier and two alarms
        // remain.
        mActivity.LocalNotifSend("Your lives are full", "lives", 60.7);
        mActivity.LocalNotifSend("Daily bonus", "bonus", 10);
        mActivity.LocalNotifSend("Lives are back", "lives", 30);
        Device.idle();
        assertEquals(2, alarms.getScheduledAlarms().size());
        // alarms come in the order they go off
        Intent bonus = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
        Intent lives = shadowOf(alarms.getScheduledAlarms().get(1).operation).getSavedIntent();
        // Ids are kept per key: "bonus", the second key seen, has id 1, "lives" holds 0 as the
        // posted notification shows, and "chest" later gets 2.
        assertEquals(1, bonus.getIntExtra("notif_id", -1));
        assertEquals("Lives are back", lives.getStringExtra("notif_text"));

        NotificationManager notifications = mActivity.getSystemService(NotificationManager.class);
        // With the game not in front, the broadcast posts the notification under the key's id 0;
        // tapping it opens DownloaderActivity, so the launch path runs again.
        new NotifBroadcast().onReceive(Device.app(), lives);
        Notification posted = shadowOf(notifications).getNotification(0);
        assertEquals("Lives are back", shadowOf(posted).getContentText());
        assertEquals(DownloaderActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // When the running tasks report the game on top, the broadcast posts nothing.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = mActivity.getComponentName();
        shadowOf(mActivity.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(front));
        new NotifBroadcast().onReceive(Device.app(), bonus);
        assertNull(shadowOf(notifications).getNotification(1));

        // Cancelling by key removes only that key's alarm.
        mActivity.LocalNotifCancel("lives");
        Device.idle();
        assertEquals(1, alarms.getScheduledAlarms().size());
        mActivity.LocalNotifSend("Chest ready", "chest", 5);
        // Together these leave no alarm and no notification, while the id given to each key stays
        // stored in LOCAL_NOTIF_PREF_IDS.
        mActivity.LocalNotifCancelAll();
        mActivity.ClearBadges();
        Device.idle();
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(2, mActivity.getSharedPreferences("LOCAL_NOTIF_PREF_IDS", 0).getInt("chest", -1));
    }

    @Test
    public void deviceFacts() {
        // The maker is capitalised and put in front unless the model already starts with it:
        // "samsung" and "SM-G900F" give "Samsung SM-G900F", while "Google" and "Google Pixel" give
        // "Google Pixel".
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G900F");
        assertEquals("Samsung SM-G900F", mActivity.GetDeviceName());
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Google Pixel");
        assertEquals("Google Pixel", mActivity.GetDeviceName());

        // The value for Robolectric's default screen, compared exactly.
        assertEquals(3.6f, mActivity.GetScreenMagnitude(), 0f);
        assertTrue(mActivity.IsPhoneDevice());
        String id = mActivity.GetAndroidId();
        assertFalse(id.isEmpty());
        // A second activity reports the same id, so the id does not change between instances.
        assertEquals(id, Robolectric.buildActivity(MyActivity.class).create().get().GetAndroidId());
        assertEquals("Royal Journey", mActivity.GetBundleString("app_name"));
        // A missing string resource gives an empty string rather than an exception.
        assertEquals("", mActivity.GetBundleString("no_such_string"));
        assertEquals(OBB, mActivity.GetObbFullPathName());
        assertTrue(mActivity.getTotalMemory() > 0);
        // A missing asset gives null.
        assertNull(mActivity.OpenAndroidFile("no_such_asset.png"));
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30, which is 19800 seconds; the finally block restores the old zone so
        // later tests keep it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals(19800, mActivity.GetGMTOffset());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void returningInternetRefreshesTheStore() {
        ConnectivityManager connectivity = mActivity.getSystemService(ConnectivityManager.class);
        // With no active network, IsInternet reports false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(mActivity.IsInternet());
        // The number of product queries before the connection returns, as the baseline.
        int queries = count(Device.log("IabHelper"), "IabResult: 0 product details query");
        // A connecting Wi-Fi network counts as online; once IsInternet sees it after being offline
        // and the queue idles, exactly one more product query has run.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(mActivity.IsInternet());
        Device.idle();
        assertEquals(queries + 1, count(Device.log("IabHelper"), "IabResult: 0 product details query"));
    }

    @Test
    public void linksOut() {
        // with no app to open them, links open nothing and the game goes on
        shadowOf(Device.app()).checkActivities(true);
        mActivity.LoginToGoogle();
        mActivity.OpenUrl("https://example.org/news");
        Device.idle();
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // When a browser resolves the Play web page for this package, LoginToGoogle opens that
        // page.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "BrowserActivity";
        shadowOf(mActivity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(Device.app()).checkActivities(true);
        mActivity.LoginToGoogle();
        Device.idle();
        assertEquals(web, shadowOf(mActivity).getNextStartedActivity().getData());

        // With checkActivities off, Robolectric starts intents without resolving them, so
        // OpenUrl's view intent comes through as given.
        shadowOf(Device.app()).checkActivities(false);
        mActivity.OpenUrl("https://example.org/news");
        Device.idle();
        assertEquals("https://example.org/news", shadowOf(mActivity).getNextStartedActivity().getDataString());
        mActivity.SendEmail("support@example.org", "Help", "My lives are gone");
        Device.idle();
        // SendEmail starts a chooser, and the mail is the chooser's EXTRA_INTENT with the address
        // array and the body.
        Intent mail = shadowOf(mActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("My lives are gone", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void orientationFollowsScreenSize() {
        // 7.9 is below the landscape threshold, so the game is portrait; with auto-rotate on, the
        // sensor picks between the two portrait sides.
        mActivity.mScreenMagnitude = 7.9f;
        assertFalse(mActivity.IsGameOrientationLandscape());
        Settings.System.putInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        mActivity.ChangeOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, mActivity.getRequestedOrientation());

        // 8.0 already counts as landscape; with auto-rotate off, a fixed side follows the display
        // rotation: 0 gives LANDSCAPE and 180 gives REVERSE_LANDSCAPE.
        mActivity.mScreenMagnitude = 8.0f;
        assertTrue(mActivity.IsGameOrientationLandscape());
        Settings.System.putInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        mActivity.ChangeOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mActivity.getRequestedOrientation());
        shadowOf(mActivity.getSystemService(WindowManager.class).getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        mActivity.ChangeOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, mActivity.getRequestedOrientation());
    }

    /** The Facebook login screen answers with the token, as the SDK's own screen does. */
    private void loginAnswers(ShadowActivity.IntentForResult login, AccessToken token) throws Exception {
        // Takes the request parcel from the login intent, builds the SDK's token result through
        // its non-public createTokenResult by reflection, and feeds it back under the started
        // login's request code; if those keys or that method change, this helper throws.
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult",
                request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        mActivity.onActivityResult(login.requestCode, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) tokenResult.invoke(null, request, token)));
        Device.idle();
    }

    @Test
    public void facebookAnswersReachTheEngine() throws Exception {
        // The login answer follows the current token: false without one, and true with a token
        // that holds public_profile.
        AccessToken.setCurrentAccessToken(null);
        mActivity.FacebookLogin(new String[] { "public_profile" }, true);
        Device.idle();
        assertEquals("nativeFacebookMessage: [\"Login\",{\"loginAnswer\":false}]", lastEngineLine());
        AccessToken.setCurrentAccessToken(new AccessToken("token", mActivity.getString(R.string.facebook_app_id), "42",
                Arrays.asList("public_profile"), null, null, null, null));
        mActivity.FacebookLogin(new String[] { "public_profile" }, true);
        Device.idle();
        assertEquals("nativeFacebookMessage: [\"Login\",{\"loginAnswer\":true}]", lastEngineLine());

        // The graph request answers off the main thread, so the loop idles and polls for up to 5
        // seconds (500 times 10 ms) until an AccountInfo line appears; here it ends with an error.
        mActivity.FacebookGetAccountInfo("me?fields=id,name");
        for (int i = 0; i < 500 && !lastEngineLine().contains("AccountInfo"); i++) {
            Thread.sleep(10);
            Device.idle();
        }
        assertEquals("nativeFacebookMessage: [\"AccountInfo\",{\"error\":true}]", lastEngineLine());

        // Each of the three calls starts FacebookActivity, and the three intents are removed in
        // order below.
        mActivity.FacebookSendRequest("{\"Title\":\"Lives\",\"Message\":\"Send me a life\",\"Method\":\"invite\"}");
        mActivity.FacebookShare("Royal Journey", "", "Play with me", "https://example.org", "https://example.org/logo.png");
        mActivity.FacebookSendRequest("{\"Title\":\"Lives\",\"Message\":\"Send me a life\"}");
        Device.idle();
        assertEquals(FacebookActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(FacebookActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(FacebookActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

        // a post whose publish permission was declined is not asked for again at the next login
        shadowOf(mActivity).clearNextStartedActivities();
        mActivity.FacebookPublishWithGraph("{\"message\":\"Level 12\"}");
        Device.idle();
        loginAnswers(shadowOf(mActivity).getNextStartedActivityForResult(), AccessToken.getCurrentAccessToken());
        assertEquals("nativeFacebookMessage: [\"Login\",{\"loginAnswer\":false}]", lastEngineLine());
        mActivity.FacebookLogin(new String[] { "public_profile" }, false);
        Device.idle();
        loginAnswers(shadowOf(mActivity).getNextStartedActivityForResult(), AccessToken.getCurrentAccessToken());
        assertEquals("nativeFacebookMessage: [\"Login\",{\"loginAnswer\":true}]", lastEngineLine());
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());

        // After logout, a login for two permissions opens FacebookActivity, and a cancelled result
        // reports false.
        mActivity.FacebookLogout();
        Device.idle();
        assertFalse(mActivity.FacebookIsLogged());
        mActivity.FacebookLogin(new String[] { "public_profile", "email" }, false);
        Device.idle();
        ShadowActivity.IntentForResult login = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        mActivity.onActivityResult(login.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("nativeFacebookMessage: [\"Login\",{\"loginAnswer\":false}]", lastEngineLine());
    }

    @Test
    public void playGamesSignInAchievementsAndReconnect() {
        // Sign-in success reaches the engine as GAMECENTER_DONE through the Facebook message
        // channel.
        mActivity.GameCenterAuthenticate();
        Device.idle();
        assertEquals("nativeFacebookMessage: GAMECENTER_DONE", lastEngineLine());
        assertTrue(mActivity.GameCenterIsPlayerAuthenticated());

        // Loading achievements starts a screen with request code 777; of the two reports only the
        // one at 100 unlocks, and "app_name" resolves to the game's title.
        mActivity.GameCenterLoadAchievements();
        mActivity.GameCenterReportAchievement("app_name", 99f);
        mActivity.GameCenterReportAchievement("app_name", 100f);
        Device.idle();
        assertEquals(777, shadowOf(mActivity).getNextStartedActivityForResult().requestCode);
        assertEquals(Arrays.asList("beginUserInitiatedSignIn", "unlock: Royal Journey"), Device.log("Games"));

        // Result code 10001 on request 777 reports GAMECENTER_FAILED and clears the signed-in
        // state.
        mActivity.onActivityResult(777, 10001, null);
        assertEquals("nativeFacebookMessage: GAMECENTER_FAILED", lastEngineLine());
        assertFalse(mActivity.GameCenterIsPlayerAuthenticated());
    }

    @Test
    public void swrveCallsReachSwrve() {
        // Each event is flushed as its own queued batch; the payload arrays pair by index into
        // {level=3}, and the int currency amount arrives as 100.0.
        mActivity.SwrveSendEvent("level_start");
        mActivity.SwrveSendEventPayload("level_end", new String[] { "level" }, new String[] { "3" });
        mActivity.SwrveUserUpdate("coins", "120");
        mActivity.SwrvePurchaseItem("booster", "gold", 5, 2);
        mActivity.SwrveCurrencyGiven("gold", 100);
        Device.idle();
        assertTrue(Device.log("Swrve").containsAll(Arrays.asList("sendQueuedEvents: [level_start]",
                "sendQueuedEvents: [level_end {level=3}]", "userUpdate: {coins=120}", "purchase: booster, gold, 5, 2",
                "currencyGiven: gold, 100.0")));
        // With no resources loaded, the lookup returns "fail".
        assertEquals("fail", mActivity.SwrveGetResources("shop", "title"));
        // A Swrve custom button action is handed to the engine unchanged.
        SwrveInstance.getInstance().mCustomButtonListener.onAction("open_shop");
        assertEquals("nativeSwrveMessage: open_shop", lastEngineLine());
    }

    @Test
    public void upsightEventsAndPlacement() {
        // Spaces in the name and fields become underscores and empty fields are left out, so an
        // event with no fields passes null.
        mActivity.UpsightSendEventPayload("level end", "world 1", "", "boss", "", "", new String[0], new String[0]);
        mActivity.UpsightSendEventPayload("tap", "", "", "", "", "", new String[0], new String[0]);
        mActivity.UpsightSendEventPayload("buy", "a", "b", "c d", "7", "12", new String[] { "item", "n" }, new String[] { "sword", "2" });
        mActivity.UpsightRevenue(299);
        mActivity.UpsightSendPlacement("more_games");
        Device.idle();
        List<String> kontagent = Device.log("Kontagent");
        assertTrue(kontagent.contains("customEvent: level_end, {st1=world_1}"));
        assertTrue(kontagent.contains("customEvent: tap, null"));
        // The purchase event is second to last because the revenue line follows it.
        String buy = kontagent.get(kontagent.size() - 2);
        // The payload arrays become a JSON text under data, and "7" and "12" become v and l.
        for (String pair : new String[] { "st1=a", "st2=b", "st3=c_d", "v=7", "l=12", "data={\"item\": \"sword\", \"n\": \"2\"}" }) {
            assertTrue(buy, buy.contains(pair));
        }
        assertEquals("revenueTracking: 299, null", kontagent.get(kontagent.size() - 1));
        // The placement opens FullScreen with the placement name as an extra.
        Intent placement = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(FullScreen.class.getName(), placement.getComponent().getClassName());
        assertEquals("more_games", placement.getStringExtra("placement"));
    }

    @Test
    public void engineBridgeAndBufferSwap() {
        mActivity.AdjPurchaseEvent("abc123", 1.99f, "EUR");
        mActivity.handleJoystickMotionEvent(0.5f, -1f, 0f, 0f, 0.25f, 1f);
        mActivity.handleJoystickKeyEvent(96, true);
        mActivity.handleHeadTrackingEvent(1.5f, 0f, -2f);
        Device.idle();
        assertTrue(Device.log("Adjust").contains("AdjPurchaseEvent abc123, 1.99, EUR"));
        // Floats are logged in their shortest form, so 0.5f and -1f appear as 0.5 and -1.
        assertTrue(engine().containsAll(Arrays.asList("nativeHandleJoystickMotionEvent: 0.5, -1, 0, 0, 0.25, 1",
                "nativeHandleJoystickKeyEvent: 96, true", "nativeHandleHeadTrackingEvent: 1.5, 0, -2")));

        // Of the two layouts, portrait-shaped and landscape-shaped, only one leads to a swap.
        mActivity.mGLSurfaceView.layout(0, 0, 480, 800);
        mActivity.FlipBackBuffer();
        mActivity.mGLSurfaceView.layout(0, 0, 800, 480);
        mActivity.FlipBackBuffer();
        assertEquals(1, mActivity.mGLSurfaceView.mGLThread.mEglHelper.mSwapCount);
        mActivity.mScreenMagnitude = 10f;
        // Of the last two calls, one with magnitude 10 and one after pausing, only one adds a
        // swap, bringing the count to 2.
        mActivity.FlipBackBuffer();
        mController.pause();
        mActivity.FlipBackBuffer();
        assertEquals(2, mActivity.mGLSurfaceView.mGLThread.mEglHelper.mSwapCount);
    }
}

/*
 * Gives the screens shown before the game a shared screen measurement and orientation rules.
 * setScreenMagnitude must run first, because IsGameOrientationLandscape compares its stored
 * diagonal with an 8-inch line and ChangeOrientation builds on that answer. ChangeOrientation also
 * hides the system bars on API 19 and up. With auto-rotate on it locks to the sensor-driven
 * variant of the chosen orientation; otherwise it locks to the side the display is turned to now.
 * GetDeviceDefaultOrientation works on its own from the current rotation and size.
 */
package com.fenrolio.royaljourney.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;

/**
 * The screens shown before the game: they measure the screen and take the game's orientation by
 * the same rules as the game's activity.
 */
public class BaseActivity extends Activity {

    /**
     * Diagonal in inches at or above which the game runs in landscape.
     */
    private static final int MAGIC_PHONE_TABLET_LINE = 8;
    protected float mScreenMagnitude;

    /**
     * The screen diagonal in inches, rounded to one decimal, window decorations included.
     */
    protected void setScreenMagnitude() {
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics, from API 17, counts the area under the system bars; getMetrics, the
            // older call, leaves decorations out.
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        // Each side in inches is pixels over dpi: 1080 px at 400 dpi is 2.7 in and 1920 px is 4.8
        // in, so sqrt(7.29 + 23.04) ≈ 5.507, which is stored as 5.5.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        mScreenMagnitude = (float) (Math.round(Math.sqrt(x + y) * 10) / 10.0);
    }

    public boolean IsGameOrientationLandscape() {
        // A 5.5-inch screen runs portrait, and 8.0 and up runs landscape; before any measurement
        // the field is 0, which answers portrait.
        return mScreenMagnitude >= MAGIC_PHONE_TABLET_LINE;
    }

    public void ChangeOrientation() {
        boolean islandscape = IsGameOrientationLandscape();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // Auto-rotate on: the sensor may flip between the two sides of the chosen orientation.
        if (android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            setRequestedOrientation(islandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // Rotations 180 and 270 count as reversed, so a portrait game at rotation 270 locks to
            // reverse portrait.
            boolean reverse = (rotation != Surface.ROTATION_0) && (rotation != Surface.ROTATION_90);
            if (islandscape) {
                setRequestedOrientation(reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * The device's natural orientation: its orientation at rotation 0, from the current rotation
     * and the screen's current width and height.
     */
    public Integer GetDeviceDefaultOrientation() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        boolean turned = (rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270);
        boolean wide = dm.widthPixels > dm.heightPixels;
        // The screen is wide at rotation 0 exactly when wide and turned differ; a tablet held
        // upright at rotation 90 is turned but not wide, so its natural orientation is landscape.
        return (turned != wide) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }
}

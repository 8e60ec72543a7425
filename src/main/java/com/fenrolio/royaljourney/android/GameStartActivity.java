/*
 * Builds a full-screen logo view. On API 23 and later it then checks both storage permissions at
 * runtime before launching the game. If any permission is missing it requests them, first showing
 * a persistent Snackbar when the system says a rationale is due. The result callback either
 * proceeds or shows the Snackbar again, and its OK button repeats the request. The activity is
 * only left through startGame, which hands over to DownloaderActivity and finishes this one.
 */
package com.fenrolio.royaljourney.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Launcher activity: shows the logo, makes sure the storage permissions are granted
 * and then starts the downloader activity, which checks for the expansion file(s).
 */
public class GameStartActivity extends BaseActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code passed to every requestPermissions call and matched in
     * onRequestPermissionsResult; results with any other code are ignored there.
     */
    private static final int REQUEST_GAME_PERMISSIONS = 0;
    private static String[] GAME_PERMISSIONS = new String[] {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private ViewGroup frameLayout;
    public ImageView backgroundImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setScreenMagnitude();
        ChangeOrientation();
        super.onCreate(savedInstanceState);

        ViewGroup.LayoutParams fillParent = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(fillParent);

        backgroundImage = new ImageView(this);
        backgroundImage.setLayoutParams(fillParent);
        // CENTER_CROP fills the whole frame and trims the overflowing edges of the logo rather
        // than letterboxing it.
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Only an exact portrait value selects the portrait logo; any other value returned gets
        // the landscape one.
        if(GetDeviceDefaultOrientation().intValue() == Configuration.ORIENTATION_PORTRAIT) {
            backgroundImage.setImageResource(R.drawable.logoport);
        }
        else {
            backgroundImage.setImageResource(R.drawable.logoland);
        }
        frameLayout.addView(backgroundImage);

        setContentView(frameLayout);

        // Before API 23 storage permissions are granted at install time, so there is nothing to
        // check and the game starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean allPermissionsGranted = true;

            // One missing permission is enough to request the whole array.
            for (String permission : GAME_PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(this, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }

            if (allPermissionsGranted) {
                startGame();
            } else {
                requestGamePermissions();
            }
        } else {
            startGame();
        }
    }

    private void showNeedPermissionsMessage() {
        // LENGTH_INDEFINITE keeps the message up until OK is tapped, which re-issues the same
        // request; its outcome comes back through onRequestPermissionsResult.
        Snackbar.make(frameLayout, R.string.text_need_storage_permission, Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(GameStartActivity.this, GAME_PERMISSIONS, REQUEST_GAME_PERMISSIONS);
                    }
                })
                .show();
    }

    private void requestGamePermissions() {
        boolean shouldShowExplanation = false;

        for (String permission : GAME_PERMISSIONS) {
            // The rationale flag is true after an earlier denial without "don't ask again", so the
            // explanation comes before the system dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(GameStartActivity.this, permission)) {
                shouldShowExplanation = true;
                break;
            }
        }

        if (shouldShowExplanation) {
            showNeedPermissionsMessage();
        } else {
            ActivityCompat.requestPermissions(GameStartActivity.this, GAME_PERMISSIONS, REQUEST_GAME_PERMISSIONS);
        }
    }

    private void startGame() {
        Intent resumeIntent = new Intent(GameStartActivity.this, DownloaderActivity.class);

        resumeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(resumeIntent);

        // switch to the downloader without a transition animation and close this activity
        overridePendingTransition(0, 0);
        // Because this activity is removed, Back from the downloader does not return to the logo
        // screen.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_GAME_PERMISSIONS) {
            // An empty result array means the request was interrupted before an answer; it is
            // treated like a denial, and the Snackbar offers another attempt.
            if (grantResults.length > 0) {
                boolean allPermissionsGranted = true;

                // A single denied entry shows the message instead of starting, so the game never
                // starts with only one of the two permissions.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }

                if(allPermissionsGranted) {
                    startGame();
                } else {
                    showNeedPermissionsMessage();
                }
            } else {
                showNeedPermissionsMessage();
            }
        }
    }
}

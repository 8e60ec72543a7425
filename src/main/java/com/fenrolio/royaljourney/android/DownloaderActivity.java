/*
 * Decides between going straight to the game and waiting for the expansion-file download. onCreate
 * measures and orients the screen, works out the expansion file's path from the version code, and
 * asks the downloader library to start the download service only when one is needed. When none is
 * needed, it starts MyActivity with that path and finishes. Otherwise it creates the client stub,
 * which onStart connects and onStop disconnects. onDownloadStateChanged then updates the status
 * text, or starts the game once the download completes.
 */
package com.fenrolio.royaljourney.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;

/**
 * Starts the game once its expansion file is on the device; until then it starts the download
 * service and shows the download's state.
 */
public class DownloaderActivity extends BaseActivity implements IDownloaderClient {

    private String mObbPath;
    private IStub mDownloaderClientStub;
    private TextView mStatusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Measured first, because ChangeOrientation reads the diagonal.
        setScreenMagnitude();
        ChangeOrientation();
        super.onCreate(savedInstanceState);

        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // true asks for the main expansion file's name for this version code.
            mObbPath = Helpers.generateSaveFileName(this, Helpers.getExpansionAPKFileName(this, true, versionCode));

            // the download notification brings the user back here
            Intent notifierIntent = new Intent(this, DownloaderActivity.class);
            notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT lets a repeated start reuse the same PendingIntent with this
            // intent's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent,
                    Match3DownloaderService.class) == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                startGame();
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, Match3DownloaderService.class);
        mStatusText = new TextView(this);
        mStatusText.setGravity(Gravity.CENTER);
        mStatusText.setText(R.string.state_fetching_url);
        setContentView(mStatusText);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null when onCreate started the game at once, in which case there is nothing to connect.
        if (mDownloaderClientStub != null) {
            mDownloaderClientStub.connect(this);
        }
    }

    @Override
    protected void onStop() {
        if (mDownloaderClientStub != null) {
            mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        if (newState == STATE_COMPLETED) {
            startGame();
        } else {
            // Every state other than completed and unlicensed shows the fetching text.
            mStatusText.setText(newState == STATE_FAILED_UNLICENSED ? R.string.state_failed_unlicensed
                    : R.string.state_fetching_url);
        }
    }

    private void startGame() {
        Intent intent = new Intent(DownloaderActivity.this, MyActivity.class);
        // The game reads the expansion file's location from this extra.
        intent.putExtra("KD_OBB_PATH", mObbPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

        // No transition animation, and finish takes this screen off the back stack.
        overridePendingTransition(0, 0);
        finish();
    }
}

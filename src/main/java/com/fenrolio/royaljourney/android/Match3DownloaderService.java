package com.fenrolio.royaljourney.android;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * Downloads the game's expansion file when the store did not deliver it with the app.
 */
public class Match3DownloaderService extends DownloaderService {

    // the app's licensing public key from the Play console
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    private static final byte[] SALT = new byte[] {
            7, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5, -106, -107, -33, 45, -1, 84
    };

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return Match3AlarmReceiver.class.getName();
    }
}

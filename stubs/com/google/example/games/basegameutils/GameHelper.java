package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play Games' sign-in helper (a sign-in service, not rebuilt): the player is
 * signed in when the user asks for it, and out on disconnect. Logs under "Games".
 */
public class GameHelper {

    public static final int CLIENT_GAMES = 0x01;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private static final String TAG = "Games";
    private final GoogleApiClient mApiClient = new GoogleApiClient();
    private GameHelperListener mListener;
    private boolean mSignedIn = false;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
    }

    /** No connection is ever under way: sign-in answers at once. */
    public boolean isConnecting() {
        return false;
    }

    public void onStart(Activity activity) {
    }

    public void onStop() {
    }

    public boolean isSignedIn() {
        return mSignedIn;
    }

    public void beginUserInitiatedSignIn() {
        Log.i(TAG, "beginUserInitiatedSignIn");
        mSignedIn = true;
        mListener.onSignInSucceeded();
    }

    public GoogleApiClient getApiClient() {
        return mApiClient;
    }

    public void disconnect() {
        Log.i(TAG, "disconnect");
        mSignedIn = false;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        Log.i(TAG, "onActivityResult: " + requestCode + ", " + responseCode);
    }
}

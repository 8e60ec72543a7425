package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for PlayHaven's full screen placement activity: the content comes from PlayHaven's
 * server, so it only logs the placement it was opened for.
 */
public class FullScreen extends Activity {

    public static Intent createIntent(Context context, String placementTag) {
        return new Intent(context, FullScreen.class).putExtra("placement", placementTag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("PlayHaven", "FullScreen: " + getIntent().getStringExtra("placement"));
    }
}

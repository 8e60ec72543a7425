package com.playhaven.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for the PlayHaven (Upsight) SDK, not rebuilt: logs each call under "PlayHaven". */
public class PlayHaven {

    public static void configure(Context context, String token, String secret) throws PlayHavenException {
        Log.i("PlayHaven", "configure: " + token + ", " + secret);
    }
}

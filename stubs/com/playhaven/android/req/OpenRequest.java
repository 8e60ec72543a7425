package com.playhaven.android.req;

import android.content.Context;
import android.util.Log;

/** Stand-in for PlayHaven's session open request, which would go to PlayHaven's server: logged only. */
public class OpenRequest {

    public void send(Context context) {
        Log.i("PlayHaven", "OpenRequest.send");
    }
}

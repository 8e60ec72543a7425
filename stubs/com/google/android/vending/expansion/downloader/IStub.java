package com.google.android.vending.expansion.downloader;

import android.content.Context;

/** Part of the downloader library's replacement: a client's connection to the service's state. */
public interface IStub {
    void connect(Context context);

    void disconnect(Context context);
}

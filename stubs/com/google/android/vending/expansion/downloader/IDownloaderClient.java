package com.google.android.vending.expansion.downloader;

/** Part of the downloader library's replacement: what a client hears of the download. */
public interface IDownloaderClient {
    int STATE_FETCHING_URL = 2;
    int STATE_COMPLETED = 5;
    int STATE_FAILED_UNLICENSED = 15;

    void onDownloadStateChanged(int newState);
}

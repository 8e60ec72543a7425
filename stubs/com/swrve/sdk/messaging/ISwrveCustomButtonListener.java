package com.swrve.sdk.messaging;

/** Stand-in for Swrve's listener of a campaign message's custom button. */
public interface ISwrveCustomButtonListener {
    void onAction(String customAction);
}

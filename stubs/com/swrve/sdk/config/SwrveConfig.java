package com.swrve.sdk.config;

/** Stand-in for Swrve's configuration: only the push sender id that the game gives. */
public class SwrveConfig {

    public String mSenderId;

    public static SwrveConfig withPush(String senderId) {
        SwrveConfig config = new SwrveConfig();
        config.mSenderId = senderId;
        return config;
    }
}

package com.swrve.sdk;

/**
 * Stand-in for Swrve's resource manager: campaign resources come from Swrve's server, so every
 * attribute answers its default.
 */
public class SwrveResourceManager {

    public String getAttributeAsString(String resourceId, String attributeId, String defaultValue) {
        return defaultValue;
    }
}

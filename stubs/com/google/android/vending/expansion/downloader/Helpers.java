package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

/** Part of the downloader library's replacement: where an expansion file lies. */
public class Helpers {

    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return c.getObbDir() + File.separator + fileName;
    }
}

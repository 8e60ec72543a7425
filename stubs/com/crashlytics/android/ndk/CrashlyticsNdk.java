package com.crashlytics.android.ndk;

/** Stand-in for the Crashlytics native crash reporting kit, handed to Fabric. */
public class CrashlyticsNdk {
}

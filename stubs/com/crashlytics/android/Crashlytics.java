package com.crashlytics.android;

/** Stand-in for the Crashlytics crash reporting kit, handed to Fabric. */
public class Crashlytics {
}

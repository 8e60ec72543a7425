package com.google.android.gms.common.api;

/** Stand-in for Google Play services' API client: a handle that the Games calls take. */
public class GoogleApiClient {
}

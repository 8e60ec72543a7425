package com.fenrolio.royaljourney.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The name is the application package followed by ".permission.C2D_MESSAGE".
     */
    public static final String C2D_MESSAGE="com.fenrolio.royaljourney.android.permission.C2D_MESSAGE";
  }
}

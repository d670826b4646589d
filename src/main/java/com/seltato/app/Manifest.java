/*
 * Declares the app's custom permission name as a compile-time string constant.
 */
package com.seltato.app;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.seltato.app.permission.JPUSH_MESSAGE";
  }
}

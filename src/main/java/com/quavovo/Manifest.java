package com.quavovo;

public final class Manifest {
  /**
   * Custom permission name, prefixed with the application id com.quavovo.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.quavovo.permission.JPUSH_MESSAGE";
  }
}

package com.quavovo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quavovo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "LinkEvent";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "v1.4.1";
}

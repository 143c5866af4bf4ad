package com.huaban.android.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huaban.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normalProduct";
  public static final String FLAVOR_env = "product";
  public static final String FLAVOR_channel = "normal";
  public static final int VERSION_CODE = 149;
  public static final String VERSION_NAME = "4.6.14";
  public static final boolean LOG_DEBUG = false;
}

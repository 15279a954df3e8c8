package com.hjq.demo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorvenia.net";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "0.5.2";
  public static final boolean LOG_ENABLE = false;
  public static final String HOST_URL = "https://data.example/";
  public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
}

package com.talsazo.unmillonen60sDemo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talsazo.wall";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.0.0";
  public static final int VERSION_CODE = 300001;
  public static final boolean DEBUG_LOGS = Boolean.parseBoolean("false");
  public static final boolean DEBUG_FLURRY = Boolean.parseBoolean("false");
  public static final boolean DEBUG_ANSWERS = Boolean.parseBoolean("false");
  public static final boolean DEBUG_BANNER = Boolean.parseBoolean("false");
}

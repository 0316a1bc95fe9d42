package com.example.upcoming;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.upcoming";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xm_214";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "2.1.4";
}

package com.mideren.zalbenix.cardservice;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.mideren.zalbenix.cardservice";
  public static final String BUILD_TYPE = "release";
}

package com.evlenia.sdk;

public final class BuildConfig {
  // Fields from build type: prebuilt
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "prebuilt";
  // Fields from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.evlenia.sdk";
  public static final String ONEID_SDK_VERSION = "0.5.11";
}

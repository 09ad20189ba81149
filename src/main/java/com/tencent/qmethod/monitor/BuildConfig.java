package com.tencent.qmethod.monitor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.qmethod.monitor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencentInternalTalbelor";
  public static final String VERSION_NAME = "0.9.30-rc3.3.3";
  public static final String FLAVOR_type = "tencent";
  public static final String FLAVOR_target = "internal";
  public static final String FLAVOR_config = "talbelor";
}

package com.android.antiaddiction.system;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.android.antiaddiction.system";

  public static final String BUILD_TYPE = "release";
}

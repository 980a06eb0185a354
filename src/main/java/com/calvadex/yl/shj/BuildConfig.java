package com.calvadex.yl.shj;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.calvadex.yl.shj";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qq";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "2.0";
    public static final boolean LOG_DEBUG = false;
}

/*
 * Gathers app-wide constants: a debug switch, storage directories under the external storage root,
 * login-state flags, push tag and alias settings, and integer message codes.
 */
package com.calvadex.yl.shj.dao;

import com.calvadex.yl.shj.util.CommonUtil;

public final class Constants {

    public static final boolean DEBUG = false;

    /**
     * Computed once, when the class loads, from CommonUtil.getSDPath(); every directory below
     * builds on it and ends in a slash, so CACHE_PHOTO_PATH becomes root + "/shj/cache/photo/".
     */
    public static final String APP_ROOT_PATH = CommonUtil.getSDPath() + "/shj/";
    public static final String CACHE_PATH = APP_ROOT_PATH + "cache/";
    public static final String CACHE_PHOTO_PATH = CACHE_PATH + "photo/";

    public static final String SKIN_PIC_PATH = APP_ROOT_PATH + "picture/";

    public static final String CACHE_WEB = CACHE_PATH + "webview/";

    /**
     * The three login states are told apart only by the values 0, 1 and 2.
     */
    public static final int LOGOUT_FLAG = 0;
    public static final int LOGIN_FLAG = 1;
    public static final int REGISTER_FLAG = 2;

    public static String JPUSH_TAG_USER = "user";
    public static String JPUSH_ALIAS_PREFIX = "";

    public static final String OPERATION_RESPONSE = "shj_system_operation_response";

    public static final int FLAG_DEFAULT = -1;

    public static final int FLAG_NEW_MESSAGE = 0;

    public static final int CITY_RELOCATE = 6;
    public static final int CITY_RELOCATE_DONE = 7;

}

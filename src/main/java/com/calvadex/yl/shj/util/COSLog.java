package com.calvadex.yl.shj.util;

import android.util.Log;

import com.calvadex.yl.shj.BuildConfig;

public class COSLog {

    /**
     * Logs only in builds with LOG_DEBUG set.
     */
    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(tag, msg);
        }
    }
}

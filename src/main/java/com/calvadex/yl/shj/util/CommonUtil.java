package com.calvadex.yl.shj.util;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

public class CommonUtil {

    /**
     * The external storage root when it is mounted, else the data directory.
     */
    public static String getSDPath() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        return dir.getAbsolutePath();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Creates the folder and its parents when missing; true when it exists afterwards.
     */
    public static boolean createFolder(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    public static int getDeviceWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Finishes every activity the manager holds; the process itself goes on.
     */
    public static void appExit() {
        MHActivityManagerUtil.getInstance().clearActivities();
    }
}

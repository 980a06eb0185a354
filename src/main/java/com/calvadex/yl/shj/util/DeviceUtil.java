/*
 * Screen width and height in pixels, read from the display metrics of the context's resources;
 * width and height swap when the screen turns.
 */
package com.calvadex.yl.shj.util;

import android.content.Context;

public class DeviceUtil {

    public static int getScreenWidth(Context context) {
        return CommonUtil.getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return CommonUtil.getDisplayMetrics(context).heightPixels;
    }
}

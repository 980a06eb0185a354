package com.calvadex.yl.shj.util;

import android.content.Context;

public class DipPixelUtil {

    /**
     * dip to pixels, rounded: 16 dip at density 1.5 gives 24 px.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}

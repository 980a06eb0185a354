package com.calvadex.yl.shj.util;

import android.app.Activity;

import com.calvadex.yl.shj.R;

public class ActivityStartAnimUtil {

    /**
     * The new screen slides in from the right while the old one leaves to the left.
     */
    public static void RightToLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The closing screen leaves to the right while the one below comes back from the left.
     */
    public static void LeftToRightClose(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}

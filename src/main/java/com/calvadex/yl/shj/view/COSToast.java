/*
 * Shows a short toast with the given text on the given context.
 */
package com.calvadex.yl.shj.view;

import android.content.Context;
import android.widget.Toast;

public class COSToast {

    public static void showNormalToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

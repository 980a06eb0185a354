/*
 * Stand-in for Umeng analytics (a tracking service that reports to its maker's servers). It keeps
 * the app's calls and sends nothing: no data leaves the machine.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

/*
 * Splash screen that waits one second in full screen, then opens either the main screen or the
 * welcome pager. It chooses by comparing the stored version string with the current
 * versionName_versionCode, so the welcome pages show on first install and after each upgrade. A
 * first back press is held off while it waits.
 */
package com.calvadex.yl.shj.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.util.SharedPreferencesUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_splash)
public class AppSplashActivity extends BaseXActivity {
    @ViewInject(R.id.pb_loading)
    private ProgressBar pb_loading;

    private Context context;
    private Intent intent;
    /**
     * Delay in milliseconds before the runnable in canGoToMasterPage fires.
     */
    private final int SPLASH_DISPLAY_TIME = 1000;
    private String appVersionInfo;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        initViews();
        canGoToMasterPage();
    }

    private void initViews() {
        context = this;
        pb_loading.setVisibility(View.GONE);
    }

    private void canGoToMasterPage() {
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears fullscreen before handing off, so the next screen shows the status bar.
                showStatusBar();
                // 取到应用版本号
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo mInfo = pm.getPackageInfo(getPackageName(), 0);
                    // With the values in BuildConfig this gives "2.0_2".
                    appVersionInfo = mInfo.versionName + "_" + mInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // If the package lookup failed, appVersionInfo stays null, equals returns false,
                // and the welcome screen is shown. On a mismatch the new string is passed on so
                // AppWelActivity can store it.
                if (SharedPreferencesUtil.getAppVersionInfo(context).equals(appVersionInfo)) {
                    intent = new Intent(context, MasterActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, AppWelActivity.class);
                    intent.putExtra("appVersionInfo", appVersionInfo);
                    startActivity(intent);
                }
                // Finishing takes the splash off the back stack, so back never returns to it.
                finish();
            }
        }, SPLASH_DISPLAY_TIME);
    }

    private void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &=~ WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first, non-repeated back press returns false without calling super, so the base class
        // never handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

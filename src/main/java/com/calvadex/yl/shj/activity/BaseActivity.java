/*
 * Base screen for FragmentActivity subclasses that supplies shared lifecycle wiring and helpers.
 * onCreate removes the title bar, fetches the database handle, registers the activity with a
 * shared activity manager and sets a grey window background. finish and onDestroy undo the
 * registration and close any loading dialog. Analytics session calls are paired in onResume and
 * onPause. Subclasses get one tracked loading dialog, keyboard hiding, lazily fetched system
 * services, a network check and a login check based on the application's current user.
 */
package com.calvadex.yl.shj.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.application.SHJApplication;
import com.calvadex.yl.shj.db.DbHandle;
import com.calvadex.yl.shj.model.User;
import com.calvadex.yl.shj.util.ActivityStartAnimUtil;
import com.calvadex.yl.shj.util.Adjustment;
import com.calvadex.yl.shj.util.CommonUtil;
import com.calvadex.yl.shj.util.MHActivityManagerUtil;
import com.calvadex.yl.shj.util.NetUtil;
import com.calvadex.yl.shj.view.CustomLoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
    /**
     * Shared singleton: each instance adds itself in onCreate and removes itself in finish or
     * onDestroy.
     */
    protected MHActivityManagerUtil     mActivityManger = MHActivityManagerUtil.getInstance();

    /**
     * Set only when Android restores saved state, that is, when this instance is being recreated;
     * doWithException reads it and resets it.
     */
    private boolean isExceptionOccurred = false;
    private DbHandle dbHandle = null;
    /**
     * At most one loading dialog is tracked; the field is null when none is showing.
     */
    protected CustomLoadingDialog customLoadingDialog;
    private Adjustment adjustment;
    private InputMethodManager imm;
    private NotificationManager notificationManager;
    /**
     * Assigned in onCreate, so getNotificationManager and checkNetWork need onCreate to have run
     * first.
     */
    private Context context;

    private User user;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Marks that this instance was rebuilt from saved state rather than started fresh.
        isExceptionOccurred = true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, hence before super.onCreate
        // and any subclass setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;

        dbHandle = DbHandle.getInstance(this);
        mActivityManger.addActivity(this);
        getWindow().setBackgroundDrawableResource(R.color.rgb_237_237_237);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps it from staying attached to a window that is being
        // destroyed.
        dismissWaiting();
        mActivityManger.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void finish() {
        dismissWaiting();
        // The decor view supplies the window token the input method needs in order to hide the
        // keyboard.
        dismissKeyBoard(getWindow().getDecorView());
        mActivityManger.removeActivity(this);
        super.finish();
    }


    public void startActivity(Intent intent, boolean isAnim) {
        super.startActivity(intent);
        if (isAnim) {
            startActivityAnim();
        }
    }

    public void finish(boolean isAnim) {
        dismissWaiting();
        dismissKeyBoard(getWindow().getDecorView());
        mActivityManger.removeActivity(this);
        super.finish();
        // The close helper runs after super.finish, and only when isAnim is true.
        if (isAnim) {
            finishActivityAnim();
        }
    }

    private void startActivityAnim() {
        ActivityStartAnimUtil.RightToLeft(this);
    }

    private void finishActivityAnim() {
        ActivityStartAnimUtil.LeftToRightClose(this);
    }

    private void doWithException() {
        if (isExceptionOccurred) {
            // Restarts from the splash screen. CLEAR_TOP drops any activities above an existing
            // splash in the task, and NEW_TASK lets it start as a task root; this screen then
            // finishes.
            Intent intent = new Intent(this, AppSplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            isExceptionOccurred = false;
            finish();
        }
    }

    /**
     * hide the keyboard
     */
    public void dismissKeyBoard(View view) {
        if (getImm() != null) {
            getImm().hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * decide the keyboard is show or not
     *
     * @return show result
     */
    public boolean isKeyBoardShow() {
        // Reads the window's declared soft-input mode rather than querying the input method; any
        // value other than unspecified counts as shown.
        return getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
    }

    /**
     * get {@link DbHandle}
     */
    public DbHandle getDbHandle() {
        return dbHandle;
    }

    public Adjustment getAdjustment() {
        // Built once from the display height, width and scaled density, then reused for the life
        // of this activity.
        if (adjustment == null) {
            DisplayMetrics dm = CommonUtil.getDisplayMetrics(this);
            adjustment = new Adjustment(dm.heightPixels, dm.widthPixels, dm.scaledDensity);
        }
        return adjustment;
    }


    /**
     * show loading dialog
     *
     * @param message display message
     */
    public void showWaiting(String message) {
        // Closing the previous dialog first means repeated calls replace dialogs rather than stack
        // them; a null or empty message becomes an empty string.
        dismissWaiting();
        customLoadingDialog = new CustomLoadingDialog(this, TextUtils.isEmpty(message) ? "" : message);
        customLoadingDialog.setCancelable(true);
        customLoadingDialog.show();
    }

    /**
     * 获取不可取消的通用对话框
     *
     * @param message	显示的数据信息
     */
    public void showWaitingUnCancelable(String message) {
        dismissWaiting();
        customLoadingDialog = new CustomLoadingDialog(this, TextUtils.isEmpty(message) ? "" : message);
        // The back key cannot cancel this dialog; only dismissWaiting, finish or onDestroy closes
        // it.
        customLoadingDialog.setCancelable(false);
        customLoadingDialog.show();
    }

    /**
     * dismiss loading dialog
     */
    public void dismissWaiting() {
        if (customLoadingDialog != null) {
            customLoadingDialog.dismiss();
            customLoadingDialog = null;
        }
    }

    /**
     * 获取USER
     */
    public User getLoginUser() {
        // Re-reads the application's current user on every call, so the cached field follows
        // logins and logouts made elsewhere.
        user = SHJApplication.getInstance().getLoginUser();
        return user;
    }


    public void setUser(User user) {
        this.user = user;
    }

    public InputMethodManager getImm() {

        if(imm == null){
            // Fetched on first use and cached; setImm can replace it.
            imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return imm;
    }

    public void setImm(InputMethodManager imm) {
        this.imm = imm;
    }

    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void setNotificationManager(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    /**
     * 检查网络是否可用
     * @return 连接是否正常
     */
    public boolean  checkNetWork(){
        if (!NetUtil.checkNetWork(context)) {
            // Shows a short toast before returning false, so callers only need to stop their work.
            Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否需要登录
     */
    public boolean judgeOptionToLogin(){
        // True means no user is logged in and the caller should send the user to log in.
        return getLoginUser() == null;
    }
}

/*
 * Serves as the base for fragments whose layout and views xUtils injects. It offers lazy accessors
 * for the database handle, the host activity's Adjustment and the input method manager. It keeps
 * at most one loading dialog open at a time, can start activities with a slide animation, and
 * checks the network with a toast when none is available.
 */
package com.calvadex.yl.shj.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.activity.BaseXActivity;
import com.calvadex.yl.shj.application.SHJApplication;
import com.calvadex.yl.shj.db.DbHandle;
import com.calvadex.yl.shj.model.User;
import com.calvadex.yl.shj.util.ActivityStartAnimUtil;
import com.calvadex.yl.shj.util.Adjustment;
import com.calvadex.yl.shj.util.NetUtil;
import com.calvadex.yl.shj.view.COSToast;
import com.calvadex.yl.shj.view.CustomLoadingDialog;

import org.xutils.x;

public class BaseFragment extends Fragment {
    private DbHandle dbHandle = null;
    private Adjustment adjustment;
    private User user;
    protected CustomLoadingDialog customLoadingDialog;
    private InputMethodManager imm;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named by the subclass's @ContentView and fills its
        // @ViewInject fields and @Event methods, so subclasses can use those views from
        // onActivityCreated on.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public DbHandle getDbHandle() {
        if (dbHandle == null) {
            // If getInstance returns null, the field stays null and the next call tries again.
            dbHandle = DbHandle.getInstance(getActivity());
        }
        return dbHandle;
    }

    public Adjustment getAdjustment() {
        if (adjustment == null) {
            // Needs the host activity to be a BaseXActivity; any other host throws
            // ClassCastException here.
            adjustment = ((BaseXActivity) getActivity()).getAdjustment();
        }
        return adjustment;
    }

    public User getUser() {
        // Always reads the application's user, so a value passed to setUser is replaced on the
        // next call.
        user = SHJApplication.getInstance().getLoginUser();
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public void startActivity(Intent intent, boolean isAnim) {
        super.startActivity(intent);
        if (isAnim) {
            // The slide animation is applied right after the start, so it replaces the default
            // transition.
            startActivityAnim();
        }
    }

    private void startActivityAnim() {
        ActivityStartAnimUtil.RightToLeft(getActivity());
    }

    public void showWaiting(String text) {
        // Closing any open dialog first means a second call never leaves an earlier dialog on
        // screen; null or empty text falls back to the default loading string.
        dismissWaiting();

        customLoadingDialog = new CustomLoadingDialog(getActivity(),
                TextUtils.isEmpty(text) ? getString(R.string.loading_text_default) : text);
        customLoadingDialog.setCancelable(true);
        customLoadingDialog.show();
    }

    /**
     * Works like showWaiting, but the dialog is marked non-cancelable.
     */
    public void showWaitingUnCancelable(String text) {
        dismissWaiting();

        customLoadingDialog = new CustomLoadingDialog(getActivity(),
                TextUtils.isEmpty(text) ? getString(R.string.loading_text_default) : text);
        customLoadingDialog.setCancelable(false);
        customLoadingDialog.show();
    }

    public void dismissWaiting() {
        if (customLoadingDialog != null) {
            customLoadingDialog.dismiss();
            // Clearing the field makes repeated calls harmless.
            customLoadingDialog = null;
        }
    }

    public InputMethodManager getImm() {
        if (imm == null) {
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return imm;
    }

    public void dismissKeyBoard(View targetView) {
        if (getImm() != null) {
            getImm().hideSoftInputFromWindow(targetView.getWindowToken(), 0);
        }
    }

    /**
     * Returns false and shows a toast when no network is available, so callers can simply return
     * early.
     */
    public boolean checkNetWork() {
        if (!NetUtil.checkNetWork(getActivity())) {
            COSToast.showNormalToast(getActivity(), "无可用网络");
            return false;
        } else {
            return true;
        }
    }

}

/*
 * Holds process-wide state for the app. onCreate records the singleton, starts xUtils with debug
 * logging and installs the crash handler. The logged-in user is read from the database on the
 * first request and cached after that. The shared observable is created on first request, and the
 * located city lives only in memory.
 */
package com.calvadex.yl.shj.application;

import android.app.Application;
import android.content.Context;

import com.calvadex.yl.shj.db.DbHandle;
import com.calvadex.yl.shj.model.City;
import com.calvadex.yl.shj.model.User;
import com.calvadex.yl.shj.observer.CommonObservable;
import com.calvadex.yl.shj.observer.Observer;
import com.calvadex.yl.shj.util.CrashHandlerUtil;

import org.xutils.x;

public class SHJApplication extends Application {

    private static SHJApplication application;
    private static CommonObservable<Observer> applicationSubject;

    private User loginUser;

    private Context context;

    private City locatedCity;

    /**
     * Returns null until onCreate has run.
     */
    public static SHJApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        context = getApplicationContext();

        // xUtils must be initialised before DbHandle calls x.getDb, which happens on the first
        // getLoginUser.
        x.Ext.init(this);
        x.Ext.setDebug(true); // 输出debug日志

        CrashHandlerUtil crashHandler = CrashHandlerUtil.getInstance();
        crashHandler.init(getApplicationContext());
    }

    public User getLoginUser() {
        // Only a null cache hits the database, so after setLoginUser(null) the next call reloads
        // the stored user.
        if (loginUser == null) {
            loginUser = DbHandle.getInstance(getApplicationContext()).findUser();
        }
        return loginUser;
    }

    public void setLoginUser(User loginUser) {
        this.loginUser = loginUser;
    }

    public CommonObservable<Observer> getApplicationSubject() {
        if (applicationSubject == null) {
            applicationSubject = new CommonObservable<>();
        }

        return applicationSubject;
    }

    public City getLocatedCity() {
        return locatedCity;
    }

    public void setLocatedCity(City locatedCity) {
        this.locatedCity = locatedCity;
    }

}

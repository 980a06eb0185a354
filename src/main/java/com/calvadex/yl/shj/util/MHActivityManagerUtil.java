/*
 * Keeps a stack of open activities so they can all be finished at once, through one lazily created
 * shared instance. Callers add and remove activities themselves; clearActivities finishes them
 * newest first but leaves the stack to be emptied through removeActivity.
 */
package com.calvadex.yl.shj.util;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.Stack;

/**
 * MH 页面管理器类
 */
public class MHActivityManagerUtil extends Application{

    private Stack<Activity> mList =  new Stack<Activity>();
    private static final String TAG = "MHActivityManagerUtil";
    private static MHActivityManagerUtil instance;

    public static MHActivityManagerUtil getInstance()
    {
        if(instance == null)
        {
            instance = new MHActivityManagerUtil();
        }

        return instance;
    }

    /*
     * 添加新的Activity
     */
    public void addActivity(Activity activity)
    {
        // contains compares with equals, so adding the same activity twice keeps one entry.
        if(!mList.contains(activity))
        {
            mList.add(activity);
            Log.d(TAG, "addActivity 总个数为: "+mList.size());
        }
        else
        {
            Log.d(TAG, "addActivity 已经存在");
        }
    }

    /*
     * 移除Activity
     */
    public void removeActivity(Activity activity)
    {
        mList.remove(activity);
        Log.d(TAG, " removeActivity 总个数为: "+mList.size());
    }

    /*
     * 清空管理器内所有的Activity
     */
    public void clearActivities()
    {
        int i;
        try
        {
            i = mList.size() - 1;
        }
        catch (Exception e)
        {
            Log.e(TAG, "clearActivities e : " + e.getMessage());
            e.printStackTrace();
            return;
        }
        // Walks from the top of the stack down, finishing the newest activity first; entries are
        // not removed here.
        for(; i >= 0; i--)
        {
            Activity act = mList.get(i);
            if(act != null)
            {
                act.finish();
            }

        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Requests a collection after the system's low-memory callback has run.
        System.gc();
    }
}

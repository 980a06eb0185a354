package com.calvadex.yl.shj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.calvadex.yl.shj.dao.Constants;

/**
 * Registers its receiver for the single action Constants.OPERATION_RESPONSE as soon as it is
 * built; callers must pair this with unregisterBroadcastReceiver.
 */
public class AppBroadcastReceiverHandler {
    public AppBroadcastReceiverHandler(Context context, BroadcastReceiver broadcastReceiver) {
        this.context = context;
        mBroadcastReceiver = broadcastReceiver;
        registerBroadcastReceiver();
    }

    private BroadcastReceiver mBroadcastReceiver;

    private Context context;

    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constants.OPERATION_RESPONSE);
        context.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Must use the same context and receiver as registration; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    public void unregisterBroadcastReceiver(){
        context.unregisterReceiver(mBroadcastReceiver);
    }

}

/*
 * Supplies increasing int ids and a Handler that passes each message to a listener held only
 * weakly, so the handler does not keep the listener reachable.
 */
package com.calvadex.yl.shj.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HandlerUtil {
    private static int mId = 0x01000000;

    public static final int generateId() {
        // Pre-increments, so the first id handed out is 0x01000001.
        return ++mId;
    }


    public static class StaticHandler extends Handler {
        /**
         * Null when built with the no-arg constructor.
         */
        WeakReference<MessageListener> listener;

        public StaticHandler(MessageListener listener) {
            this.listener = new WeakReference<MessageListener>(listener);
        }

        public StaticHandler(Looper looper, MessageListener listener) {
            super(looper);
            this.listener = new WeakReference<MessageListener>(listener);
        }

        public StaticHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // the no-arg constructor leaves no listener reference
            MessageListener listener = this.listener != null ? this.listener.get() : null;
            COSLog.i("Load", "StaticHandler.handleMessage listener=" + listener);
            // Messages arriving after the listener has been garbage collected are dropped.
            if (null != listener) {
                listener.handleMessage(msg);
            }
        }
    }

    public interface MessageListener {
        public void handleMessage(Message msg);
    }
}

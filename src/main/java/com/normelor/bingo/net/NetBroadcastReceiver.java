/*
 * Fans out connectivity-change broadcasts to listeners held in a static list, so every receiver
 * instance notifies the same set.
 */
package com.normelor.bingo.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class NetBroadcastReceiver extends BroadcastReceiver {
    public static ArrayList<NetChangeListener> listeners = new ArrayList<>();
    private static String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(CONNECTIVITY_ACTION)) {
            if (listeners.size() > 0) {// 判断Listener的大小
                // Listeners must not be added from within onNetChange, since this for-each loop
                // would then throw ConcurrentModificationException.
                for (NetChangeListener Listener : listeners) {
                    Listener.onNetChange();
                }
            }
        }
    }

    public static void addListener(NetChangeListener v) {
        // Duplicates are kept, so a listener added twice is notified twice.
        listeners.add(v);
    }


    public interface NetChangeListener {
        /**
         * 网络变化
         */
        void onNetChange();

    }

}

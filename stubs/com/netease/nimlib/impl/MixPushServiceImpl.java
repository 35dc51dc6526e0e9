// Stand-in for the NetEase IM SDK (com.netease.nimlib): push settings kept in memory.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.mixpush.MixPushService;

public class MixPushServiceImpl implements MixPushService {

    private static MixPushServiceImpl instance;

    private boolean enabled = true;
    private boolean noDisturbSet;
    private boolean noDisturbOpen;
    private String noDisturbStart;
    private String noDisturbStop;

    public static synchronized MixPushServiceImpl get() {
        if (instance == null) {
            instance = new MixPushServiceImpl();
        }
        return instance;
    }

    /**
     * Here enable() only stores the flag, and the returned future always reports success. In the
     * NetEase SDK, the same call can report failure through the callback's onFailed.
     */
    @Override
    public synchronized InvocationFuture<Void> enable(boolean enable) {
        enabled = enable;
        return NimFuture.success(null);
    }

    public synchronized boolean isEnable() {
        return enabled;
    }

    @Override
    public synchronized boolean isPushNoDisturbConfigExist() {
        return noDisturbSet;
    }

    @Override
    public synchronized InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime,
                                                                      String stopTime) {
        noDisturbSet = true;
        noDisturbOpen = open;
        noDisturbStart = startTime;
        noDisturbStop = stopTime;
        return NimFuture.success(null);
    }

    public synchronized boolean isNoDisturbOpen() {
        return noDisturbOpen;
    }

    public synchronized String getNoDisturbStart() {
        return noDisturbStart;
    }

    public synchronized String getNoDisturbStop() {
        return noDisturbStop;
    }
}

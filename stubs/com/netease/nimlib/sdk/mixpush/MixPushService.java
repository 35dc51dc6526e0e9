// Stand-in for the NetEase IM SDK (com.netease.nimlib): push switch and push do-not-disturb window.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;

public interface MixPushService {
    InvocationFuture<Void> enable(boolean enable);

    boolean isPushNoDisturbConfigExist();

    InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String stopTime);
}

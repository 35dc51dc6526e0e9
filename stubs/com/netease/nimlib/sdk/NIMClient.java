// Stand-in for the NetEase IM SDK (com.netease.nimlib): entry point; every service runs in-process
// (see com.netease.nimlib.impl).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.impl.AuthServiceImpl;
import com.netease.nimlib.impl.MixPushServiceImpl;
import com.netease.nimlib.impl.MsgServiceImpl;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

public class NIMClient {

    private static boolean notificationEnabled = true;
    private static StatusBarNotificationConfig notificationConfig;

    /** With a saved LoginInfo the client is logged in at once (auto login). */
    public static void init(Context ctx, LoginInfo info, SDKOptions options) {
        // ctx and appKey go unused here; the real SDK needs them to start.
        if (options != null && options.statusBarNotificationConfig != null) {
            notificationConfig = options.statusBarNotificationConfig;
        }
        if (info != null) {
            AuthServiceImpl.get().autoLogin(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class || clazz == AuthServiceObserver.class) {
            return (T) AuthServiceImpl.get();
        }
        if (clazz == MsgService.class || clazz == MsgServiceObserve.class) {
            return (T) MsgServiceImpl.get();
        }
        if (clazz == MixPushService.class) {
            return (T) MixPushServiceImpl.get();
        }
        throw new IllegalArgumentException("no such service: " + clazz);
    }

    public static StatusCode getStatus() {
        return AuthServiceImpl.get().getStatus();
    }

    public static void toggleNotification(boolean on) {
        // Stored only; nothing reads it here, unlike the real toggle of notifications.
        notificationEnabled = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }
}

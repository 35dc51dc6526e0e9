// Stand-in for the NetEase IM demo glue (com.netease.nim.demo): app-wide IM state.
package com.netease.nim.demo;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class DemoCache {

    private static String account;
    private static StatusBarNotificationConfig notificationConfig;
    private static boolean mainTaskLaunching;

    /** The application context given to NimUIKit.init. */
    public static Context getContext() {
        return NimUIKitImpl.getContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String acc) {
        account = acc;
        NimUIKit.setAccount(acc);
    }

    public static void clear() {
        account = null;
    }

    /** The default status-bar notification settings (used until the user changes them). */
    public static synchronized StatusBarNotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
        }
        return notificationConfig;
    }

    /** Set while the launch screen is starting the main screen. */
    public static void setMainTaskLaunching(boolean launching) {
        mainTaskLaunching = launching;
    }
}

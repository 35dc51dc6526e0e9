// Stand-in for the NetEase IM demo glue (com.netease.nim.demo): clears the IM state of the app on
// logout (the app logs out of AuthService itself).
package com.netease.nim.demo.login;

import com.netease.nim.demo.DemoCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;

public class LogoutHelper {

    public static void logout() {
        NimUIKit.logout();
        DemoCache.clear();
        LoginSyncDataStatusObserver.getInstance().reset();
    }
}

// Stand-in for the Umeng share/social SDK (com.umeng.socialize): there are no QQ/WeChat/Sina apps on
// this machine, so every platform reports "not installed" unless a test's own call registered an
// account for it with registerAccount; sign-in then returns that account's data and shares complete.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        // The real SDK keeps the application context for its own toasts; the app reads it too.
        if (context != null && DeviceConfig.context == null) {
            DeviceConfig.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Test hook: the platform's app counts as installed and signed in with this user data; null removes it. */
    public static void registerAccount(SHARE_MEDIA platform, Map<String, String> data) {
        synchronized (accounts) {
            if (data == null) {
                accounts.remove(platform);
            } else {
                accounts.put(platform, new HashMap<>(data));
            }
        }
    }

    static Map<String, String> account(SHARE_MEDIA platform) {
        if (platform == null) {
            return null;
        }
        synchronized (accounts) {
            Map<String, String> data = accounts.get(platform);
            return data == null ? null : new HashMap<>(data);
        }
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new IllegalStateException("没有安装应用: " + platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        Map<String, String> data = account(platform);
        if (data == null) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, notInstalled(platform));
        } else {
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (account(platform) == null) {
            listener.onError(platform, UMAuthListener.ACTION_DELETE, notInstalled(platform));
        } else {
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
        }
    }

    /** Results are delivered when the call is made, so no activity result is ever pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}

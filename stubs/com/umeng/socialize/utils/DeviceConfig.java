// Stand-in for the Umeng share/social SDK (com.umeng.socialize): the application context the SDK
// keeps; set by UMShareAPI.get(context).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}

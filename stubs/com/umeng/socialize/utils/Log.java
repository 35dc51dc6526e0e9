// Stand-in for the Umeng share/social SDK (com.umeng.socialize): its logger.
package com.umeng.socialize.utils;

public class Log {
    private static final String TAG = "umengsocial";

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}

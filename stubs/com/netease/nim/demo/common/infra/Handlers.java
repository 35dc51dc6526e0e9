// Stand-in for the NetEase IM demo glue (com.netease.nim.demo), common/infra: shared main-thread handler.
package com.netease.nim.demo.common.infra;

import android.content.Context;
import android.os.Handler;

public final class Handlers {

    private static Handler sharedHandler;

    public static synchronized Handler sharedHandler(Context context) {
        if (sharedHandler == null) {
            sharedHandler = new Handler(context.getMainLooper());
        }
        return sharedHandler;
    }
}

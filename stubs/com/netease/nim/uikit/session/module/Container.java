// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit), old package layout: the same
// conversation container as the newer one, built with an old-layout proxy.
package com.netease.nim.uikit.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class Container extends com.netease.nim.uikit.business.session.module.Container {

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy) {
        super(activity, account, sessionType, proxy);
    }
}

// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit), old package layout: the host proxy
// of UIKit <= 4.0, which has no onItemFooterClick. It is the newer proxy with that method empty.
package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy extends com.netease.nim.uikit.business.session.module.ModuleProxy {
    @Override
    default void onItemFooterClick(IMMessage message) {
    }
}

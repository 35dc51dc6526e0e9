// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit), old package layout: only the push
// provider getter is used; it is the provider set through the newer facade.
package com.netease.nim.uikit;

import com.netease.nim.uikit.impl.NimUIKitImpl;

public class NimUIKit {

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return NimUIKitImpl.getCustomPushContentProvider();
    }
}

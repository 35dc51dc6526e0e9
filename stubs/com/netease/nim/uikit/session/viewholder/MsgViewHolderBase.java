// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit), old package layout: message view
// holder base of UIKit <= 4.0; the newer base plus the app's system-text layout.
package com.netease.nim.uikit.session.viewholder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public abstract class MsgViewHolderBase extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase {

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** A system text message: shown like a system picture+text message. */
    protected void setSystemTextMessage() {
        setSystemGraphicMessage();
    }
}

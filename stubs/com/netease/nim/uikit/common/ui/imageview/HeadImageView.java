// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): avatar image view.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeadImageView extends ImageView {

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The IM stand-in keeps no avatars, so the view keeps the image its layout gives it. */
    public void loadBuddyAvatar(String account) {
        setContentDescription(account);
    }
}

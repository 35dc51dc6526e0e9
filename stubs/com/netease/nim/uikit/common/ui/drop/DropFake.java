// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the unread-count badge view (only
// used as a field type).
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DropFake extends View {

    public DropFake(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

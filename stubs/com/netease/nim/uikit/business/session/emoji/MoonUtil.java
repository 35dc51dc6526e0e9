// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): emoticon text. The picker inserts
// Unicode emoji, which show as plain text, so nothing needs replacing.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {

    /**
     * Empty here, unlike the UIKit, which swaps emoticon tags for images.
     */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }

    public static void identifyFaceExpression2(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }
}

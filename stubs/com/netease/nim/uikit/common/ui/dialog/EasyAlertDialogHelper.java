// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): builds EasyAlertDialogs.
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;
import android.view.View;

public class EasyAlertDialogHelper {

    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    public static EasyAlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                       boolean cancelable, final OnDialogActionListener listener) {
        EasyAlertDialog dialog = new EasyAlertDialog(context, title, message, cancelable);
        dialog.addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doCancelAction();
            }
        });
        dialog.addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doOkAction();
            }
        });
        return dialog;
    }

    public static void showOneButtonDiolag(Context context, CharSequence title, CharSequence message,
                                           CharSequence buttonText, boolean cancelable, View.OnClickListener listener) {
        EasyAlertDialog dialog = new EasyAlertDialog(context, title, message, cancelable);
        dialog.addButton(buttonText, listener);
        dialog.show();
    }
}

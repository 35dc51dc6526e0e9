// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): alert dialog with a title, a message
// and one or two buttons (built by EasyAlertDialogHelper).
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EasyAlertDialog extends Dialog {

    private final LinearLayout root;
    private final LinearLayout buttons;

    EasyAlertDialog(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            root.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons);
        setContentView(root);
        setCancelable(cancelable);
    }

    /** Adds a button that closes the dialog, then runs listener. */
    void addButton(CharSequence text, final View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}

/*
 * Message dialog built on ContentDialog that supplies its inflated message_dialog layout through
 * getContentView(). The layout is inflated in the constructor, so setMessage can be called before
 * the dialog is shown. When cancelBlocked is true, outside taps and the back and search keys do
 * not close it.
 */
package com.normelor.bingo.wdiget.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.normelor.bingo.R;

/**
 * 消息对话框
 */
public class MessageDialog extends ContentDialog {

    private View contentView;

    private TextView messageView;

    private boolean cancelBlocked;

    public MessageDialog(Context context) {
        super(context);

        contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.message_dialog, null);

        messageView = (TextView) contentView.findViewById(R.id.tv_message);

    }

    /**
     * Passing false explicitly turns on closing by outside tap. The one-argument constructor
     * leaves cancelBlocked false and does not change that setting.
     */
    public MessageDialog(Context context, boolean cancelBlocked) {
        this(context);

        this.cancelBlocked = cancelBlocked;

        if (cancelBlocked) {
            setCanceledOnTouchOutside(false);
        } else {
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 屏蔽取消时拦截搜索键和返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)
                && cancelBlocked) {
            // Returning true consumes the key, so the default back handling, which would cancel
            // the dialog, never runs.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}

// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): base of the chat message view holders,
// with the app's own additions (temp_layout, system-message layout, target clicks, photo gate).
// The chat screen calls createView once and bindMessage per message; the subclass draws its
// content layout (getContentResId) inside the item.
package com.netease.nim.uikit.business.session.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.message.GraphicAttachment;

public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected IMMessage message;
    /** The whole item. */
    protected View view;
    /** The frame that holds the content layout. */
    protected View temp_layout;
    /** Long-click on the content; the stand-in chat screen has no item menu, so none is set. */
    protected View.OnLongClickListener longClickListener;
    private LinearLayout root;
    private TextView nameView;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** Bubble background of a received message (0 = none). */
    protected int leftBackground() {
        return 0;
    }

    /** Bubble background of a sent message (0 = none). */
    protected int rightBackground() {
        return 0;
    }

    protected void onItemClick() {
    }

    /** Builds the item: the sender's account above the content layout. */
    public View createView(ViewGroup parent) {
        context = parent.getContext();
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        nameView = new TextView(context);
        root.addView(nameView);
        FrameLayout frame = new FrameLayout(context);
        root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        temp_layout = frame;
        view = root;
        LayoutInflater.from(context).inflate(getContentResId(), frame, true);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        inflateContentView();
        return root;
    }

    public void bindMessage(IMMessage message) {
        this.message = message;
        boolean received = isReceivedMessage();
        int gravity = received ? Gravity.START : Gravity.END;
        root.setGravity(gravity);
        nameView.setVisibility(View.VISIBLE);
        nameView.setText(message.getFromAccount());
        int background = received ? leftBackground() : rightBackground();
        if (background != 0) {
            temp_layout.setBackgroundResource(background);
        }
        bindContentView();
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /** A system picture+text message: shown centred, without the sender line. */
    protected void setSystemGraphicMessage() {
        nameView.setVisibility(View.GONE);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Whether the photo gate applies to this conversation; the holder then checks the peer's price
     * itself. (Guess: the app's rule is unknown, so the gate always applies.)
     */
    protected boolean showPermision() {
        return true;
    }

    /** Tells the user that video verification is needed first. */
    protected void showVideoAuth(String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Opens a message's target link (bingo://, a web page) through the app's router, the home screen
     * under the chat (fromId: the account it is about).
     */
    protected void startActivityByTarget(Context context, String target, String fromId) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        if (MainActivity.activity instanceof MainActivity) {
            ((MainActivity) MainActivity.activity).startActivityByTarget(context, target);
        } else {
            Log.w("MsgViewHolderBase", "no home screen to open " + target);
        }
    }

    /** Opens the target of a picture+text message. */
    protected class SystemMsgClickListener implements View.OnClickListener {
        private final GraphicAttachment attachment;

        public SystemMsgClickListener(GraphicAttachment attachment) {
            this.attachment = attachment;
        }

        @Override
        public void onClick(View v) {
            startActivityByTarget(context, attachment.getTarget(), message.getFromAccount());
        }
    }
}

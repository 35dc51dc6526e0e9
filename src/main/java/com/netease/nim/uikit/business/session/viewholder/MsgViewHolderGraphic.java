/*
 * Renders an image-and-text recommendation message. Binding pads the layout for the message's
 * direction, loads the attachment's image and sets its text. It sends taps on the image or the
 * details label to SystemMsgClickListener. Long presses on the layout, image or label go to the
 * shared longClickListener. Both background methods return 0.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.message.GraphicAttachment;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图文推荐
 */

public class MsgViewHolderGraphic extends MsgViewHolderBase {
    private ImageView system_msg_image;
    private LinearLayout system_message_layout;
    private TextView system_message_text, event_details;

    public MsgViewHolderGraphic(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_graphic;
    }

    @Override
    protected void inflateContentView() {
        system_message_layout = (LinearLayout) findViewById(R.id.system_message_layout);
        system_msg_image = (ImageView) findViewById(R.id.system_msg_image);
        system_message_text = (TextView) findViewById(R.id.system_message_text);
        event_details = (TextView) findViewById(R.id.event_details);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }


    /**
     * Attachment of the message last bound to this holder.
     */
    private GraphicAttachment graphicAttachment;

    @Override
    protected void bindContentView() {
        // Padding is applied before the null check, so it is set even when there is no attachment.
        layoutDirection();
        Logger.getInstance().log("MsgViewHolderGraphic----------" + message.getAttachment());
        // Any attachment type other than GraphicAttachment makes this cast throw
        // ClassCastException.
        graphicAttachment = (GraphicAttachment) message.getAttachment();
        if (graphicAttachment != null) {
            // The message text view gets no long-press listener here; the layout, image and
            // details label each do.
            system_message_layout.setOnLongClickListener(longClickListener);
            system_msg_image.setOnLongClickListener(longClickListener);
            event_details.setOnLongClickListener(longClickListener);
            // A new listener is built on every bind around the current attachment, so a reused
            // holder opens the message now shown.
            system_msg_image.setOnClickListener(new SystemMsgClickListener(graphicAttachment));
            event_details.setOnClickListener(new SystemMsgClickListener(graphicAttachment));
            ImageLoader.getInstance().displayImage(graphicAttachment.getImage(), system_msg_image);
            system_message_text.setText(graphicAttachment.getMsg());
            // Runs after the image and text are set.
            setSystemGraphicMessage();
        }
    }

    // 消息方向不同，界面不同,边距不同
    private void layoutDirection() {
        if (isReceivedMessage()) {
            // Received: 15dp left, 10dp right; sent: 5dp left, 15dp right; 8dp top and bottom
            // either way.
            system_message_layout.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        } else {
            system_message_layout.setPadding(ScreenUtil.dip2px(5), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }
}

/*
 * Shows a graphic attachment message as an image, a text line and a details view inside one
 * layout. bindContentView pads the layout by direction. Only when the attachment is present does
 * it wire the inherited long-click listener to the layout, image and details view, and give the
 * image and details view a SystemMsgClickListener built from the attachment. It then loads the
 * image URL through ImageLoader and sets the message text before calling setSystemGraphicMessage.
 */
package com.netease.nim.uikit.session.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.e.d.Logger;
import com.normelor.bingo.ui.message.GraphicAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsgViewHolderGraphic extends MsgViewHolderBase {
    public MsgViewHolderGraphic(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private TextView system_message_text;
    private ImageView system_msg_image;
    private TextView event_details;
    private LinearLayout system_message_layout;

    /**
     * Replaced on each bind. The click listeners receive the attachment as a constructor argument
     * and do not read this field.
     */
    private GraphicAttachment graphicAttachment;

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
    protected void bindContentView() {
        layoutDirection();
        Logger.getInstance().log("MsgViewHolderGraphic----------" + message.getAttachment());
        graphicAttachment = (GraphicAttachment) message.getAttachment();
        if (graphicAttachment != null) {
            // The image and details view become clickable through their click listeners, so they
            // take touches themselves. That is why they need the long-click listener as well as
            // the outer layout.
            system_message_layout.setOnLongClickListener(longClickListener);
            system_msg_image.setOnLongClickListener(longClickListener);
            event_details.setOnLongClickListener(longClickListener);
            system_msg_image.setOnClickListener(new SystemMsgClickListener(graphicAttachment));
            event_details.setOnClickListener(new SystemMsgClickListener(graphicAttachment));
            // getImage is passed straight to ImageLoader without going through ImageUrlUtil,
            // unlike the gift holder.
            ImageLoader.getInstance().displayImage(graphicAttachment.getImage(), system_msg_image);

            system_message_text.setText(graphicAttachment.getMsg());

            setSystemGraphicMessage();
        }
    }

    /**
     * One layout serves both sides, so only its padding changes. Received gets 15 left and 10
     * right, sent gets 5 left and 15 right, and both get 8 top and bottom.
     */
    private void layoutDirection() {
        if (isReceivedMessage()) {
            system_message_layout.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10),
                    ScreenUtil.dip2px(8));
        } else {
            system_message_layout.setPadding(ScreenUtil.dip2px(5), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15),
                    ScreenUtil.dip2px(8));
        }
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}

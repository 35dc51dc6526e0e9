/*
 * Renders a gift message in the chat list. Binding pads the layout for the message's direction and
 * shows either the received layout or the sent layout, hiding the other. The visible side shows
 * the gift image, title and a count prompt. Tapping either image sends a "com.normelor.show.gift"
 * broadcast with the converted gift URL and the image's on-screen position and size. Both
 * background methods return 0.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.message.GiftAttachment;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 礼物消息
 */

public class MsgViewHolderGift extends MsgViewHolderBase {
    /**
     * Received messages use the left views and sent messages the right ones; after binding,
     * exactly one of these layouts is visible.
     */
    private RelativeLayout recive_gift_layout,send_gift_layout;
    private RoundedImageView gift_left_img, gift_right_img;
    private TextView gift_name_left, gift_prompt_left, gift_name_right, gift_prompt_right;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_gift;
    }

    @Override
    protected void inflateContentView() {
        recive_gift_layout = (RelativeLayout)findViewById(R.id.recive_gift_layout);
        gift_left_img = (RoundedImageView) findViewById(R.id.gift_left_img);
        gift_name_left = (TextView) findViewById(R.id.gift_name_left);
        gift_prompt_left = (TextView) findViewById(R.id.gift_prompt_left);


        send_gift_layout = (RelativeLayout)findViewById(R.id.send_gift_layout);
        gift_right_img = (RoundedImageView) findViewById(R.id.gift_right_img);
        gift_name_right = (TextView) findViewById(R.id.gift_name_right);
        gift_prompt_right = (TextView) findViewById(R.id.gift_prompt_right);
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
     * Holds the attachment of the message last bound. The click listeners read it when tapped, not
     * when created.
     */
    private GiftAttachment giftAttachment;

    @Override
    protected void bindContentView() {
        // Runs before the null check, so padding and temp_layout visibility are applied even when
        // there is no attachment.
        layoutDirection();
        Logger.getInstance().log("MsgViewHolderGift----------" + message.getAttachment());
        // Any attachment type other than GiftAttachment makes this cast throw ClassCastException.
        giftAttachment = (GiftAttachment) message.getAttachment();
        if (giftAttachment != null) {
            // The count only counts as plural when it parses above 1. "3" gives "发出3组礼物", while
            // null, empty, "0", "1" or a non-numeric count use recive_gift. In the sent branch
            // this text is set again.
            if (isPluralCount(giftAttachment.getGiftNums())){
                gift_prompt_right.setText("发出"+giftAttachment.getGiftNums()+"组礼物");
            }else {
                gift_prompt_right.setText(R.string.recive_gift);
            }
            // 消息方向不同，界面也不同
            if (isReceivedMessage()) {
                recive_gift_layout.setVisibility(View.VISIBLE);
                send_gift_layout.setVisibility(View.GONE);
                // Image and title are set only for a non-empty URL; otherwise these views keep
                // whatever they showed before.
                if (giftAttachment.getGiftUrl()!=null&&!"".equals(giftAttachment.getGiftUrl())){
                    // The URL goes through encryptByUnicode before loading; the click broadcast
                    // converts it the same way.
                    String giftUrl = UserManager.getInstance().encryptByUnicode(giftAttachment.getGiftUrl());
                    ImageLoader.getInstance().displayImage(giftUrl, gift_left_img);
                    gift_name_left.setText(giftAttachment.getGiftTitle());
                }

                // Same count rule as the right-hand prompt, applied to the left prompt for
                // received messages.
                if (isPluralCount(giftAttachment.getGiftNums())){
                    gift_prompt_left.setText("发出"+giftAttachment.getGiftNums()+"组礼物");
                }else {
                    gift_prompt_left.setText(R.string.recive_gift);
                }
            } else {
                recive_gift_layout.setVisibility(View.GONE);
                send_gift_layout.setVisibility(View.VISIBLE);
                if (giftAttachment.getGiftUrl()!=null&&!"".equals(giftAttachment.getGiftUrl())){
                    String giftUrl = UserManager.getInstance().encryptByUnicode(giftAttachment.getGiftUrl());
                    ImageLoader.getInstance().displayImage(giftUrl, gift_right_img);
                    gift_name_right.setText(giftAttachment.getGiftTitle());
                }
                if (isPluralCount(giftAttachment.getGiftNums())){
                    gift_prompt_right.setText("发出"+giftAttachment.getGiftNums()+"组礼物");
                }else {
                    gift_prompt_right.setText(R.string.recive_gift);
                }
            }

            // Listeners go on both images whatever the direction; only the image inside the
            // visible layout can be tapped.
            gift_left_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLocationOnScreen fills [x, y] of the image's top-left corner in screen
                    // pixels. With width and height, the broadcast carries the image's full
                    // on-screen rectangle.
                    int[] location = new int[2];
                    gift_left_img.getLocationOnScreen(location);
                    Intent intent = new Intent("com.normelor.show.gift");
                    intent.putExtra("giftUrl", UserManager.getInstance().encryptByUnicode(giftAttachment.getGiftUrl()));
                    intent.putExtra("locationX", location[0]);
                    intent.putExtra("locationY", location[1]);
                    intent.putExtra("width", gift_left_img.getWidth());
                    intent.putExtra("height", gift_left_img.getHeight());
                    context.sendBroadcast(intent);
                }
            });
            gift_right_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same broadcast as the left image, built from the right image's position and
                    // size.
                    int[] location = new int[2];
                    gift_right_img.getLocationOnScreen(location);
                    Intent intent = new Intent("com.normelor.show.gift");
                    intent.putExtra("giftUrl", UserManager.getInstance().encryptByUnicode(giftAttachment.getGiftUrl()));
                    intent.putExtra("locationX", location[0]);
                    intent.putExtra("locationY", location[1]);
                    intent.putExtra("width", gift_right_img.getWidth());
                    intent.putExtra("height", gift_right_img.getHeight());
                    context.sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Beyond the inline examples: " 3" and "-5" give false, since parseInt does not trim. A value
     * past int range, such as "99999999999", throws and also gives false.
     */
    private static boolean isPluralCount(String nums) {
        try {
            return nums != null && !"".equals(nums) && Integer.parseInt(nums) > 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void layoutDirection() {
        // temp_layout, declared outside this class, is made visible on every bind.
        temp_layout.setVisibility(View.VISIBLE);
        if (isReceivedMessage()) {
            // Received: 15dp left, 10dp right; sent: 5dp left, 15dp right; 8dp top and bottom for
            // both. Only the layout for the current direction is padded.
            recive_gift_layout.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        } else {
            send_gift_layout.setPadding(ScreenUtil.dip2px(5), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }
}

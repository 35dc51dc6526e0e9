/*
 * Shows a gift-attachment chat message in one of two layouts, a received one on the left and a
 * sent one on the right, with the other hidden. inflateContentView caches both sets of views from
 * the layout that getContentResId names. bindContentView needs those fields and fills the visible
 * set for each message: the gift image is loaded through ImageLoader from a URL resolved by
 * ImageUrlUtil, the title goes beside it, and a prompt line depends on the parsed gift count.
 * layoutDirection sets padding for the shown side before any content is filled. Tapping either
 * image broadcasts the gift URL and the image's screen bounds.
 */
package com.netease.nim.uikit.session.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.c.ImageUrlUtil;
import com.normelor.bingo.e.d.Logger;
import com.normelor.bingo.ui.message.GiftAttachment;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsgViewHolderGift extends MsgViewHolderBase
{
    /**
     * Holds the received (left) views. After a bind with an attachment, exactly one of this and
     * send_gift_layout is visible.
     */
    private RelativeLayout recive_gift_layout;
    private RelativeLayout send_gift_layout;

    private RoundedImageView gift_left_img;
    private TextView gift_name_left;
    private TextView gift_prompt_left;

    private RoundedImageView gift_right_img;
    private TextView gift_name_right;
    private TextView gift_prompt_right;

    /**
     * Replaced on every bind by the bound message's attachment, cast to GiftAttachment.
     */
    private GiftAttachment giftAttachment;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter)
    {
        super(adapter);
    }

    @Override protected int getContentResId()
    {
        return R.layout.nim_message_item_gift;
    }

    @Override protected void inflateContentView()
    {
        recive_gift_layout = (RelativeLayout) findViewById(R.id.recive_gift_layout);
        gift_left_img = (RoundedImageView) findViewById(R.id.gift_left_img);
        gift_name_left = (TextView) findViewById(R.id.gift_name_left);
        gift_prompt_left = (TextView) findViewById(R.id.gift_prompt_left);

        send_gift_layout = (RelativeLayout) findViewById(R.id.send_gift_layout);
        gift_right_img = (RoundedImageView) findViewById(R.id.gift_right_img);
        gift_name_right = (TextView) findViewById(R.id.gift_name_right);
        gift_prompt_right = (TextView) findViewById(R.id.gift_prompt_right);
    }

    @Override protected void bindContentView()
    {
        // Padding and temp_layout visibility depend only on the message direction, not on the
        // attachment.
        layoutDirection();
        Logger.getInstance().log("MsgViewHolderGift----------" + message.getAttachment().toString());

        giftAttachment = (GiftAttachment) message.getAttachment();
        if (giftAttachment != null)
        {
            // The right-hand prompt is written here whichever way the message went. For a sent
            // message, the branch below writes it again by the same rule.
            if (parseGiftNums(giftAttachment.getGiftNums()) > 1)
            {
                gift_prompt_right.setText("发出" + giftAttachment.getGiftNums() + "组礼物");
            }
            else
            {
                gift_prompt_right.setText(R.string.recive_gift);
            }

            if (isReceivedMessage())
            { //接收方
                recive_gift_layout.setVisibility(View.VISIBLE);
                send_gift_layout.setVisibility(View.GONE);
                // Image and title are set only for a non-null, non-empty URL. Otherwise both views
                // keep whatever they last showed.
                if (giftAttachment.getGiftUrl() != null && !"".equals(giftAttachment.getGiftUrl()))
                {
                    String imageUrl = ImageUrlUtil.getInstance().getUrl(giftAttachment.getGiftUrl());
                    ImageLoader.getInstance().displayImage(imageUrl, gift_left_img);
                    gift_name_left.setText(giftAttachment.getGiftTitle());
                }

                // A count above 1 shows a text built from the raw count string, so "3" yields a
                // text containing 3. A count of "1", "0", "", null or non-numeric parses to 1 or
                // less and shows the R.string.recive_gift resource instead.
                if (parseGiftNums(giftAttachment.getGiftNums()) > 1)
                {
                    gift_prompt_left.setText("发出" + giftAttachment.getGiftNums() + "组礼物");
                }
                else
                {
                    gift_prompt_left.setText(R.string.recive_gift);
                }
            }
            else
            { //发送方
                // The sent side mirrors the received branch using the right-hand views. Its
                // padding was already set on send_gift_layout by layoutDirection.
                recive_gift_layout.setVisibility(View.GONE);
                send_gift_layout.setVisibility(View.VISIBLE);

                if (giftAttachment.getGiftUrl() != null && !"".equals(giftAttachment.getGiftUrl()))
                {
                    String imageUrl = ImageUrlUtil.getInstance().getUrl(giftAttachment.getGiftUrl());
                    ImageLoader.getInstance().displayImage(imageUrl, gift_right_img);
                    gift_name_right.setText(giftAttachment.getGiftTitle());
                }

                if (parseGiftNums(giftAttachment.getGiftNums()) > 1)
                {
                    gift_prompt_right.setText("发出" + giftAttachment.getGiftNums() + "组礼物");
                }
                else
                {
                    gift_prompt_right.setText(R.string.recive_gift);
                }
            }

            // Tapping the image sends a broadcast with action com.normelor.show.gift. It carries the
            // resolved gift URL and the image's on-screen x, y, width and height, so a listener
            // can place its display over the tapped image. The handler is set again on every bind,
            // so it always reads the attachment of the message currently bound.
            gift_left_img.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    int location[] = new int[2];
                    gift_left_img.getLocationOnScreen(location);

                    Intent intent = new Intent("com.normelor.show.gift");
                    intent.putExtra("giftUrl",
                        ImageUrlUtil.getInstance().getUrl(giftAttachment.getGiftUrl()));
                    intent.putExtra("locationX", location[0]);
                    intent.putExtra("locationY", location[1]);
                    intent.putExtra("width", gift_left_img.getWidth());
                    intent.putExtra("height", gift_left_img.getHeight());
                    context.sendBroadcast(intent);
                }
            });

            gift_right_img.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    int location[] = new int[2];
                    gift_right_img.getLocationOnScreen(location);

                    Intent intent = new Intent("com.normelor.show.gift");
                    intent.putExtra("giftUrl",
                        ImageUrlUtil.getInstance().getUrl(giftAttachment.getGiftUrl()));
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
     * Turns the count text into an int and maps null, empty or unparseable text to 0, so callers
     * can compare against 1 without handling exceptions. For example, "5" gives 5, "" gives 0, and
     * "x2" gives 0 through the NumberFormatException catch. A value beyond int range also throws
     * there and becomes 0.
     */
    private int parseGiftNums(String nums)
    {
        if (nums == null || "".equals(nums))
        {
            return 0;
        }
        try
        {
            return Integer.parseInt(nums);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Makes the inherited temp_layout visible, then pads only the layout for the message's side.
     * Received gets 15 left and 10 right, sent gets 5 left and 15 right, and both get 8 top and
     * bottom, each value passed through ScreenUtil.dip2px.
     */
    private void layoutDirection()
    {
        temp_layout.setVisibility(View.VISIBLE);
        if (isReceivedMessage())
        {
            recive_gift_layout.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8),
                ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        }
        else
        {
            send_gift_layout.setPadding(ScreenUtil.dip2px(5), ScreenUtil.dip2px(8),
                ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    /**
     * Both background hooks return 0 instead of a drawable id.
     */
    @Override protected int leftBackground()
    {
        return 0;
    }

    @Override protected int rightBackground()
    {
        return 0;
    }
}

package com.netease.nim.uikit.session.viewholder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.ui.message.SystemTextAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderSystemText extends MsgViewHolderBase
{
    protected TextView bodyTextView;
    /**
     * Read by the click span at tap time, so it reflects the most recent bind.
     */
    private SystemTextAttachment textAttachment;

    public MsgViewHolderSystemText(BaseMultiItemFetchLoadAdapter adapter)
    {
        super(adapter);
    }

    @Override protected int getContentResId()
    {
        return R.layout.nim_message_item_text;
    }

    @Override protected void inflateContentView()
    {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
    }

    @Override protected void bindContentView()
    {
        layoutDirection();

        // The listener is replaced on every bind and forwards to the inherited onItemClick.
        bodyTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                MsgViewHolderSystemText.this.onItemClick();
            }
        });
        Logger.getInstance().log("MsgViewHolderSystemText---------- message.getContent() : " + message.getContent());
        bodyTextView.setOnLongClickListener(longClickListener);
        setSystemTextMessage();
        // The attachment is cast and dereferenced without a null check. bindContentView therefore
        // needs a SystemTextAttachment whose name, msg and target are non-null.
        textAttachment = (SystemTextAttachment) message.getAttachment();
        textAttachment.getName().length();
        // start and end stay 0 unless the name is found in a message whose target has the prefix.
        // For example, msg "Hi Amy, welcome" with name "Amy" gives start 3 and end 6, so
        // characters 3 to 5 are coloured and made clickable.
        int start = 0, end = 0;
        SpannableString spannable = new SpannableString(textAttachment.getMsg());
        if (textAttachment.getTarget().contains("bingo://ui_"))
        {
                start = textAttachment.getMsg().indexOf(textAttachment.getName());
                // If the name is absent from msg, indexOf gives -1, which is reset to 0. end stays
                // 0 and no colour span is added.
                if (start < 0)
                {
                    start = 0;
                }
                else
                {
                    end = start + textAttachment.getName().length();
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F85F59"));
                    spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
        }
        // Covers the same start..end range as the colour span, so when both are 0 it covers no
        // characters. updateDrawState draws the covered text in the same fixed colour with an
        // underline.
        spannable.setSpan(new ClickableSpan()
        {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F85F59"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget)
            {
                Logger.getInstance().log("textAttachment.getTarget : " + textAttachment.getTarget());
                startActivityByTarget(context, textAttachment.getTarget(),
                        textAttachment.getFromid());

            }
        },start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bodyTextView.setText(spannable);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Looks up the body view again rather than using bodyTextView. Received messages get the
     * nim_message_left_white_bg drawable with 15 left and 10 right padding. Sent ones get
     * nim_message_right_blue_bg with 10 left and 15 right. Both get 8 top and bottom.
     */
    private void layoutDirection()
    {
        TextView view = (TextView) findViewById(R.id.nim_message_item_text_body);
        if (isReceivedMessage())
        {
            view.setBackgroundResource(R.drawable.nim_message_left_white_bg);
            view.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8),
                ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        }
        else
        {
            view.setBackgroundResource(R.drawable.nim_message_right_blue_bg);
            view.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8),
                ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    /**
     * The background hooks return 0 because layoutDirection sets the text view's background
     * itself.
     */
    @Override protected int leftBackground()
    {
        return 0;
    }

    @Override protected int rightBackground()
    {
        return 0;
    }

    /**
     * Returns the raw message content, not the attachment msg that bindContentView displays.
     */
    protected String getDisplayText()
    {
        return message.getContent();
    }
}

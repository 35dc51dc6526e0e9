/*
 * Feeds a list of AvchatGiftBean rows, each showing either a received-gift or a sent-gift layout,
 * plus a send-gift prompt that only the first row can show. getView reuses row views through a
 * Holder and picks the layouts from the position, the list size and the bean's from value. Taps on
 * the prompt and its send button go to the OnclickSendGift callback given at construction, so the
 * host decides what sending or hiding does.
 */
package com.normelor.bingo.ui.message.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.message.bean.AvchatGiftBean;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 说明：通话礼物适配器
 */

public class AvchatGiftAdapter extends BaseAdapter {

    private Context mContext;
    private List<AvchatGiftBean> giftBeanList;
    protected DropFake tvUnread;

    private OnclickSendGift onclickSendGift;

    /**
     * onclickSendGift fires from the underlined send button, and onclickSetVisiable fires from a
     * tap anywhere on the prompt layout.
     */
    public interface OnclickSendGift{
         void onclickSendGift();

        void onclickSetVisiable();
    }

    /**
     * The list is held by reference, so later changes to it show after notifyDataSetChanged.
     * onclickSendGift must be non-null, since both click listeners call it without a check.
     */
    public AvchatGiftAdapter(Context context, List<AvchatGiftBean> giftBeanList,OnclickSendGift onclickSendGift) {
        this.onclickSendGift = onclickSendGift;
        mContext = context;
        this.giftBeanList = giftBeanList;
    }

    @Override
    public int getCount() {
        return giftBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.avchat_gift_list_item, null);

            holder.prompt_sendgift_layout = (LinearLayout) convertView.findViewById(R.id.prompt_sendgift_layout);
            holder.send_gift_btn  = (TextView) convertView.findViewById(R.id.send_gift_btn);
            holder.send_gift_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.forname = (TextView) convertView.findViewById(R.id.forname);

            holder.recive_gift_layout = (RelativeLayout) convertView.findViewById(R.id.recive_gift_layout);
            holder.recive_nickname = (TextView) convertView.findViewById(R.id.recive_nickname);
            holder.recive_gift_name = (TextView) convertView.findViewById(R.id.recive_gift_name);
            holder.recive_gift_img = (ImageView) convertView.findViewById(R.id.recive_gift_img);

            holder.send_gift_layout = (RelativeLayout) convertView.findViewById(R.id.send_gift_layout);
            holder.send_nickname = (TextView) convertView.findViewById(R.id.send_nickname);
            holder.send_gift_name = (TextView) convertView.findViewById(R.id.send_gift_name);
            holder.send_gift_img = (ImageView) convertView.findViewById(R.id.send_gift_img);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final AvchatGiftBean bean = giftBeanList.get(position);

        // Listeners are set again on every bind because the view may be recycled. They capture
        // nothing from the row, so each tap reaches the same callbacks whichever row it came from.
        holder.send_gift_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickSendGift.onclickSendGift();
            }
        });

        holder.prompt_sendgift_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickSendGift.onclickSetVisiable();
            }
        });

        holder.forname.setText(bean.getNickName());

        // Only row 0 can show the prompt; every other row hides it, so a recycled first-row view
        // does not carry the prompt down the list.
        if (position == 0) {

            LoginInfo2 loginInfo = UserManager.getInstance().getUserBean();
            // The prompt is hidden only when UserManager.requestCode is 2005 and the logged-in
            // user's shield flag is exactly "1"; with no user bean or any other combination it is
            // shown.
            if (UserManager.requestCode == 2005 && loginInfo != null && loginInfo.getSystem().getShield() != null && "1".equals(loginInfo.getSystem().getShield())) {
                holder.prompt_sendgift_layout.setVisibility(View.GONE);
            }else {

                holder.prompt_sendgift_layout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.prompt_sendgift_layout.setVisibility(View.GONE);

        }

        // With a single bean, the only row is the prompt row, so both gift layouts are hidden.
        // With three beans, row 0 shows the prompt plus a gift line, and rows 1 and 2 show gift
        // lines alone.
        if (giftBeanList.size() == 1) {
            holder.recive_gift_layout.setVisibility(View.GONE);
            holder.send_gift_layout.setVisibility(View.GONE);
        }else {
            // Only the exact string "recive" picks the received layout; any other from value, null
            // included, falls to the sent layout.
            if ("recive".equals(bean.getFrom())) {
                holder.recive_gift_layout.setVisibility(View.VISIBLE);
                holder.send_gift_layout.setVisibility(View.GONE);

                // For nickname A and giftNums 3 this reads A送给您3个.
                holder.recive_nickname.setText(bean.getNickName() + "送给您" + bean.getGiftNums() + "个");
                holder.recive_gift_name.setText(bean.getGiftTitle());
                String img_utl = UserManager.getInstance().encryptByUnicode(bean.getGiftUrl());
                ImageLoader.getInstance().displayImage(img_utl,holder.recive_gift_img);
            } else {
                // This branch makes send_gift_layout visible and hides recive_gift_layout.
                holder.send_gift_layout.setVisibility(View.VISIBLE);
                holder.recive_gift_layout.setVisibility(View.GONE);
                // Joins the you and send_text string resources, then the nickname and count, so
                // nickname A with count 3 ends in A3个.
                holder.send_nickname.setText(mContext.getResources().getString(R.string.you) + mContext.getResources().getString(R.string.send_text) + bean.getNickName() + bean.getGiftNums() + "个");
                holder.send_gift_name.setText(bean.getGiftTitle());
                String img_utl = UserManager.getInstance().encryptByUnicode(bean.getGiftUrl());
                ImageLoader.getInstance().displayImage(img_utl,holder.send_gift_img);
            }
        }

        return convertView;
    }

    class Holder {
        LinearLayout prompt_sendgift_layout;
        TextView send_gift_btn;
        TextView forname;
        RelativeLayout recive_gift_layout;
        TextView recive_nickname;
        TextView recive_gift_name;
        ImageView recive_gift_img;

        RelativeLayout send_gift_layout;
        TextView send_nickname;
        TextView send_gift_name;
        ImageView send_gift_img;
    }
}

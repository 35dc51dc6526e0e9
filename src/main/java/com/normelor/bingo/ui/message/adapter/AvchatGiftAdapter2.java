/*
 * Renders the message list of an audio or video chat, where each entry is a JSON string, in one of
 * two row layouts. getItemViewType picks the gift layout for strings containing giftId and the
 * text layout for the rest. getView parses the string with org.json every time a row is bound. A
 * from value of "recive" puts the row on the other party's side, labelled with userchatNickname,
 * and any other value puts it on the user's own side. When row 0 is a gift row it also holds a
 * prompt to send a gift, and clicks on it and on the send button are forwarded to the
 * OnclickSendGift callback.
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
import com.normelor.bingo.b.AppData;
import com.normelor.bingo.bean.Config;
import com.normelor.bingo.ui.message.bean.AvchatGiftBean;
import com.normelor.bingo.utils.c.LogUtil;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频对话礼物,消息列表适配器
 *
 */
public class AvchatGiftAdapter2 extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference. The adapter reads it by index and never changes it.
     */
    private List<String> messageList;
    private OnclickSendGift onclickSendGift;
    protected DropFake tvUnread; // 未读红点
    private String userchatNickname;
    /**
     * View type values. They must stay within 0 to getViewTypeCount() - 1 for the list's view
     * recycling to work.
     */
    private static final int GIFT_MESSAGE = 0;
    private static final int TXT_MESSAGE = 1;


    public AvchatGiftAdapter2(Context context, List<String> list, OnclickSendGift onclickSendGift, String userchatNickname) {
        this.onclickSendGift = onclickSendGift;
        this.mContext = context;
        this.messageList = list;
        this.userchatNickname = userchatNickname;
    }


    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int i) {
        return messageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public int getItemViewType(int position) {
        // The test is a plain substring search on the raw string, so any entry with giftId
        // anywhere in it, even inside a text message's content, gets the gift layout.
        if (messageList.get(position).contains("giftId"))
            return GIFT_MESSAGE;
        else
            return TXT_MESSAGE;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns. That way a recycled
        // view always comes from the same layout and carries the matching holder tag.
        return 2;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        int type = getItemViewType(i);
        if (type == GIFT_MESSAGE) {
            Holder holder;
            // Inflation and view lookups run only for a new view. A recycled gift view already
            // holds its Holder as its tag.
            if (null == view) {
                holder = new Holder();
                view = LayoutInflater.from(mContext).inflate(R.layout.avchat_gift_list_item, null);
                holder.prompt_sendgift_layout = (LinearLayout) view.findViewById(R.id.prompt_sendgift_layout);
                holder.send_gift_btn = (TextView) view.findViewById(R.id.send_gift_btn);
                // Paint.setFlags replaces the existing paint flags with the underline flag alone.
                holder.send_gift_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.forname = (TextView) view.findViewById(R.id.forname);
                holder.recive_gift_layout = (RelativeLayout) view.findViewById(R.id.recive_gift_layout);
                holder.recive_nickname = (TextView) view.findViewById(R.id.recive_nickname);
                holder.recive_gift_name = (TextView) view.findViewById(R.id.recive_gift_name);
                holder.recive_gift_img = (ImageView) view.findViewById(R.id.recive_gift_img);
                holder.send_gift_layout = (RelativeLayout) view.findViewById(R.id.send_gift_layout);
                holder.send_nickname = (TextView) view.findViewById(R.id.send_nickname);
                holder.send_gift_name = (TextView) view.findViewById(R.id.send_gift_name);
                holder.send_gift_img = (ImageView) view.findViewById(R.id.send_gift_img);
                view.setTag(holder);
            } else
                holder = (Holder) view.getTag();

            String str = messageList.get(i);
            // An empty or whitespace-only entry returns the view untouched, so a recycled view
            // keeps whatever it showed last.
            if ("".equals(str)||null==str||null!=str&&"".equals(str.trim()))return view;
            try {
                // optString yields an empty string for a missing key, so absent fields show as
                // empty text. Only malformed JSON reaches the catch.
                JSONObject object = new JSONObject(str);
                AvchatGiftBean bean = new AvchatGiftBean();
                bean.setGiftUrl(object.optString("giftUrl"));
                bean.setGiftTitle(object.optString("giftTitle"));
                bean.setGiftId(object.optString("giftId"));
                // The nickname always comes from the constructor, never from the message.
                bean.setNickName(userchatNickname);
                bean.setGiftNums(object.optString("giftNums"));
                bean.setFrom(object.optString("from"));

                // Listeners are set again on every bind, so each recycled view forwards its clicks
                // to this adapter's callback.
                holder.send_gift_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onclickSendGift.onclickSendGift();
                    }
                });
                holder.prompt_sendgift_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onclickSendGift.onclickSetVisiable();

                    }
                });


                holder.forname.setText(bean.getNickName());

                // On row 0, channel 2005 with the shield flag set to "1" hides the prompt and both
                // gift layouts. Otherwise the prompt is hidden when the gift switch is "1" and
                // shown in every other case. The from check below then shows one of the two gift
                // layouts again, so on row 0 only the prompt visibility chosen here lasts.
                if (i == 0) {
                    Config config = AppData.a().getConfig();
                    if (AppData.channelId == 2005 && null != config
                            && null != config.getSystem().getShield()
                            && "1".equals(config.getSystem().getShield())) {
                        holder.prompt_sendgift_layout.setVisibility(View.GONE);
                        holder.recive_gift_layout.setVisibility(View.GONE);
                        holder.send_gift_layout.setVisibility(View.GONE);
                    } else if (AppData.a().getGiftSwitch().equals("1")) {
                        holder.prompt_sendgift_layout.setVisibility(View.GONE);
                    } else
                        holder.prompt_sendgift_layout.setVisibility(View.VISIBLE);

                    holder.recive_gift_layout.setVisibility(View.GONE);
                    holder.send_gift_layout.setVisibility(View.GONE);
                } else {
                    // Other rows hide the prompt explicitly, because a view recycled from row 0
                    // may still have it visible.
                    holder.prompt_sendgift_layout.setVisibility(View.GONE);
                }


                if ("recive".equals(bean.getFrom())) {//对方礼物
                    holder.recive_gift_layout.setVisibility(View.VISIBLE);
                    holder.send_gift_layout.setVisibility(View.GONE);
                    // For example, nickname X with giftNums 3 gives the label X送给您3个.
                    holder.recive_nickname.setText(bean.getNickName() + "送给您" + bean.getGiftNums() + "个");
                    holder.recive_gift_name.setText(bean.getGiftTitle());

                    // The gift URL goes through getImageUrl before ImageLoader loads it into the
                    // row's image view.
                    String imageUrl = AppData.a().getImageUrl(bean.getGiftUrl());
                    ImageLoader.getInstance().displayImage(imageUrl, holder.recive_gift_img);

                } else {
                    holder.recive_gift_layout.setVisibility(View.GONE);
                    holder.send_gift_layout.setVisibility(View.VISIBLE);
                    // The own-side label is the resource strings you and send_text, followed by
                    // the nickname, the count and 个.
                    holder.send_nickname.setText(mContext.getResources().getString(R.string.you) + mContext.getResources().getString(R.string.send_text) + bean.getNickName() + bean.getGiftNums() + "个");
                    holder.send_gift_name.setText(bean.getGiftTitle());
                    String imageUrl = AppData.a().getImageUrl(bean.getGiftUrl());
                    ImageLoader.getInstance().displayImage(imageUrl, holder.send_gift_img);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (type==TXT_MESSAGE){
            TxTHolder txTHolder;

            if (null == view) {
                txTHolder = new TxTHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.avchat_txt_list_item
                        , null);
                txTHolder.llTxtReciver = (LinearLayout) view.findViewById(R.id.ll_txt_reciver);
                txTHolder.tvNicknameReciver = (TextView) view.findViewById(R.id.tv_nickname_reciver);
                txTHolder.tvContentReciver = (TextView) view.findViewById(R.id.tv_content_reciver);
                txTHolder.llTxtSend = (LinearLayout) view.findViewById(R.id.ll_txt_send);
                txTHolder.tvNicknameSend = (TextView) view.findViewById(R.id.tv_nickname_send);
                txTHolder.tvContentSend = (TextView) view.findViewById(R.id.tv_content_send);
                view.setTag(txTHolder);
            }else {
                txTHolder= (TxTHolder) view.getTag();
            }

            // Every text entry is logged as it is bound.
            String msg = messageList.get(i);
            LogUtil.a().a("txt: "+msg);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String from = jsonObject.optString("from");
                String content = jsonObject.optString("content");
                // Text rows follow the same from rule as gift rows. "recive" shows the other
                // party's layout labelled with userchatNickname, and anything else shows the
                // user's own layout with the fixed label 我:.
                if ("recive".equals(from)){
                    txTHolder.llTxtReciver.setVisibility(View.VISIBLE);
                    txTHolder.llTxtSend.setVisibility(View.GONE);
                    txTHolder.tvNicknameReciver.setText(userchatNickname+":");
                    txTHolder.tvContentReciver.setText(content);
                }else {
                    txTHolder.llTxtReciver.setVisibility(View.GONE);
                    txTHolder.llTxtSend.setVisibility(View.VISIBLE);
                    txTHolder.tvNicknameSend.setText("我:");
                    txTHolder.tvContentSend.setText(content);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Caches the gift row's views so each bind skips findViewById. One layout holds the prompt and
     * both the received and sent blocks.
     */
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


    /**
     * Caches the text row's views, with a received layout and a sent layout that are switched for
     * each entry.
     */
    class TxTHolder{
        LinearLayout llTxtReciver;
        LinearLayout llTxtSend;
        TextView tvNicknameReciver;
        TextView tvContentReciver;
        TextView tvNicknameSend;
        TextView tvContentSend;
    }

    /**
     * onclickSendGift fires from the underlined send button, and onclickSetVisiable fires from a
     * tap on the prompt layout. The adapter only forwards the clicks.
     */
    public interface OnclickSendGift {
        void onclickSendGift();

        void onclickSetVisiable();
    }
}

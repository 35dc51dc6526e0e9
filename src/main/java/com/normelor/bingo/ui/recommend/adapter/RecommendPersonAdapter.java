/*
 * Binds each RecommendPersonInfo in the list to a profile card: background image, avatar with a
 * randomly colored ring, name, signature, level, age and sex badge, verification tag, membership
 * badge and an optional voice-sign button. Voice playback happens outside the adapter. Taps on the
 * play or stop icon go, with the row position, to listeners the owner sets, and the row's voice
 * URL is saved under a position key in PrefsHelper for the owner to read. The owner reports the
 * playing row through setShow, which refreshes the list so that row shows the animated stop icon
 * and the other rows with a voice sign show the static play icon.
 */
package com.normelor.bingo.ui.recommend.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.common.OnPositionClickListener;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.recommend.bean.RecommendPersonInfo;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.wdiget.GifView;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

/**
 * 推荐女神 先生
 */

public class RecommendPersonAdapter extends BaseListAdapter<RecommendPersonInfo> {

    private MediaPlayer mp;
    private OnPositionClickListener mediaPlayClickListener;
    private OnPositionClickListener mediaStopClickListener;

    /**
     * Picks the avatar ring color on every bind, so a row can change color when it is rebound.
     */
    private Random random = new Random();

    /**
     * True while a voice sign is playing. Together with p it marks the one row that shows the
     * playing icon.
     */
    private boolean isS;
    /**
     * Position of the row whose voice is playing. It only matters when isS is true.
     */
    private int p;

    private int drawables[] = {
            R.drawable.abc_oval_gg_blue,
            R.drawable.abc_oval_gg_pink,
            R.drawable.abc_oval_gg_yellow,
            R.drawable.abc_oval_gg_zise};

    public RecommendPersonAdapter(Context context, boolean show, int position) {
        super(context);
        isS = show;
        p = position;
    }

    /**
     * The owner calls this when playback starts or stops, and notifyDataSetChanged rebinds the
     * visible rows so their icons switch.
     */
    public void setShow(boolean len, int p1) {
        isS = len;
        p = p1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final RecommendPersonInfo item = mList.get(position);

        // Only a newly inflated view gets a holder. Recycled views reuse the holder stored in
        // their tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recommend_people_item, null);
            ViewHold viewHold = new ViewHold();

            viewHold.rl_round = (RelativeLayout) view.findViewById(R.id.rl_round);
            viewHold.txt_kong = (TextView) view.findViewById(R.id.txt_kong);
            viewHold.gy_self_img = (ImageView) view.findViewById(R.id.gy_self_img);
            viewHold.gy_head = (RoundedImageView) view.findViewById(R.id.gy_head);
            viewHold.gy_proving_tag = (ImageView) view.findViewById(R.id.gy_proving_tag); //认证
            viewHold.gy_right = (ImageView) view.findViewById(R.id.gy_right); //会员等级
            viewHold.sex_layout = (LinearLayout) view.findViewById(R.id.sex_layout);
            viewHold.sex_img = (ImageView) view.findViewById(R.id.sex_img);
            viewHold.txt_age_sex = (TextView) view.findViewById(R.id.txt_age_sex); //年龄
            viewHold.txt_lv = (TextView) view.findViewById(R.id.txt_lv); //级别
            viewHold.gy_self_name = (TextView) view.findViewById(R.id.gy_self_name);
            viewHold.gy_content = (TextView) view.findViewById(R.id.gy_content); //个签
            viewHold.gy_voice = (GifView) view.findViewById(R.id.gy_voice);
            viewHold.gy_voice_1 = (ImageView) view.findViewById(R.id.gy_voice_1);

            view.setTag(viewHold);
        }
        ViewHold holder = (ViewHold) view.getTag();
        // The radius and scale type are applied again on every bind, for new and reused views
        // alike.
        holder.gy_head.setCornerRadius(AppManager.dip2px(mContext, 60.0F));
        holder.gy_head.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A null item returns the view unbound, so a recycled view keeps the previous row's
        // content.
        if (item != null) {
            try {
                // The spacer text shows only above the first row. It must be hidden again when a
                // recycled view lands at another position.
                if (position == 0) {
                    holder.txt_kong.setVisibility(View.VISIBLE);
                } else {
                    holder.txt_kong.setVisibility(View.GONE);
                }

                //背景图
                String display = UserManager.getInstance().encryptByUnicode(item.getDispaly());
                ImageLoader.getInstance().displayImage(display, holder.gy_self_img);

                //头像
                String url = UserManager.getInstance().encryptByUnicode(item.getIcon());
                holder.rl_round.setBackground(mContext.getResources().getDrawable(drawables[random.nextInt(4)]));
                ImageLoader.getInstance().displayImage(url, holder.gy_head);
                holder.gy_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getUserid().equals(UserManager.getInstance().getUserId())) {
                            PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                        } else {
                            PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                        }
                    }
                });

                //录音
                String vocieUrl = UserManager.getInstance().encryptByUnicode(item.getVoicesign());
                // Only URLs containing ".mp3" count as a voice sign. Otherwise both voice icons
                // are hidden.
                final boolean hasVoice = vocieUrl.contains(".mp3");
                if (!hasVoice) {
                    holder.gy_voice.setVisibility(View.GONE);
                    holder.gy_voice_1.setVisibility(View.GONE);
                } else {
                    holder.gy_voice.setMovieResource(R.drawable.play_h);
                    holder.gy_voice.setVisibility(View.GONE);
                    holder.gy_voice_1.setVisibility(View.VISIBLE);

                    // Stores the URL under "VOCIE_" plus the row position, so a play listener
                    // given only the position can look it up. The key is overwritten when another
                    // item binds at that position.
                    PrefsHelper.putString("VOCIE_" + position, vocieUrl);
                    holder.gy_voice_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // mediaPlayClickListener must be set before a play icon is tapped,
                            // because it is called here without a null check. The same holds for
                            // the stop listener below.
                            mediaPlayClickListener.onClick(v, position);
                        }
                    });

                    holder.gy_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            mediaStopClickListener.onClick(v, position);
                        }
                    });
                    // hasVoice is always true in this branch, so the stop icon shows only when isS
                    // is true and p equals this position. For example, isS true with p 3 changes
                    // row 3 only.
                    if (hasVoice && (isS && p == position)) {
                        holder.gy_voice.setVisibility(View.VISIBLE);
                        holder.gy_voice_1.setVisibility(View.GONE);
                    } else {
                        holder.gy_voice.setVisibility(View.GONE);
                        holder.gy_voice_1.setVisibility(View.VISIBLE);
                    }
                }

                //个人昵称
                holder.gy_self_name.setText(item.getNickname());
                //个签
                holder.gy_content.setText(item.getTxtsign());
                //会员等级
                holder.txt_lv.setText("LV." + item.getLevel());
                //年龄
                holder.txt_age_sex.setText(item.getAge());

                // Sex "1" gets the women icon and pink styling. Any other value, null included,
                // gets the men styling.
                if ("1".equals(item.getSex())) {
                    holder.sex_img.setImageResource(R.drawable.img_women_age);
                    holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                    holder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    holder.sex_img.setImageResource(R.drawable.img_men_age);
                    holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                    holder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }

                // Only "1" shows the verification tag.
                if ("1".equals(item.getIsauth())) { //1认证 0非认证
                    holder.gy_proving_tag.setVisibility(View.VISIBLE);
                } else {
                    holder.gy_proving_tag.setVisibility(View.GONE);
                }
                // 0普通会员；1白银会员；2黄金会员；3钻石会员; 4:MVP

                String isVip = item.getIsvip();
                // The badge is made visible again on every bind, because a recycled view may have
                // hidden it. Values "1" to "4" each pick a badge as listed above, and any other
                // value hides it.
                holder.gy_right.setVisibility(View.VISIBLE);
                if ("1".equals(isVip)) {
                    holder.gy_right.setImageResource(R.drawable.img_silver_right);
                } else if ("2".equals(isVip)) {
                    holder.gy_right.setImageResource(R.drawable.img_gold_right);
                } else if ("3".equals(isVip)) {
                    holder.gy_right.setImageResource(R.drawable.img_diamond_right);
                } else if ("4".equals(isVip)) {
                    holder.gy_right.setImageResource(R.drawable.icon_mvp);
                } else {
                    holder.gy_right.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    public void setMediaPlayClickListener(OnPositionClickListener mediaPlayClickListener) {
        this.mediaPlayClickListener = mediaPlayClickListener;
    }

    public void setMediaStopClickListener(OnPositionClickListener mediaStopClickListener) {
        this.mediaStopClickListener = mediaStopClickListener;
    }

    /**
     * Holds the row's child views so findViewById runs only when a view is first inflated.
     */
    class ViewHold {
        RelativeLayout rl_round;
        TextView txt_kong;
        ImageView gy_self_img;
        RoundedImageView gy_head;
        ImageView gy_proving_tag;
        ImageView gy_right;
        LinearLayout sex_layout;
        ImageView sex_img;
        TextView txt_age_sex;
        TextView txt_lv;
        ImageView gy_lv;
        TextView gy_self_name;
        TextView gy_content;
        GifView gy_voice;
        ImageView gy_voice_1;
        ImageView gy_img_age;
    }

}

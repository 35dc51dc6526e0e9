/*
 * Binds a list of Personinfo entries to dis_person_item rows in a RecyclerView. setList copies the
 * given entries into the adapter's own list, and setShow records whether a voice clip is playing
 * and at which position; both redraw every row. onBindViewHolder fills each row from its entry and
 * forwards taps on the two voice icons to the i listeners along with the row position. Tapping the
 * avatar or the row background opens PersonActivity, and tapping the chat icon opens a chat
 * session. Both listeners must be set before a row with an .mp3 voice clip is tapped, because the
 * click handlers call them without a null check.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.b.e;
import com.normelor.bingo.b.i;
import com.normelor.bingo.b.k;
import com.normelor.bingo.ui.discover.bean.Personinfo;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.m;
import com.normelor.bingo.wdiget.GifView;
import com.netease.nim.demo.session.SessionHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DisPersonAdapter extends RecyclerView.Adapter<DisPersonAdapter.ViewHolder> {


    private List<Personinfo> mList;
    private Context mContext;
    /**
     * Together with selectedPosition, decides which row shows the playing icon (gy_voice_on)
     * instead of the idle one. Both are set in the constructor or in setShow.
     */
    private boolean isShowing;
    private int selectedPosition;
    /**
     * Each receives the tapped view and the row position, one for the idle voice icon and the
     * other for the playing one.
     */
    private i mediaPlayClickListener;
    private i mediaStopClickListener;

    public DisPersonAdapter(Context context, boolean isShow, int selectedPosition) {
        this.isShowing = isShow;
        this.selectedPosition = selectedPosition;
        this.mContext = context;
    }

    /**
     * A null argument fails in addAll. The adapter keeps its own ArrayList, so later changes to
     * the caller's list are not seen until setList is called again.
     */
    public void setList(List<Personinfo> mList) {
        if (this.mList == null) {
            this.mList = new ArrayList<>();
        } else {
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows, so the previous playing row switches back to the idle icon. For example,
     * setShow(true, 2) after setShow(true, 0) moves the playing icon from row 0 to row 2.
     */
    public void setShow(boolean isShow, int selectedPosition) {
        this.isShowing = isShow;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public DisPersonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_person_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DisPersonAdapter.ViewHolder holder, final int position) {
        // A null item still binds the rl_bg click listener, which does nothing on tap because
        // personinfo is null.
        final Personinfo personinfo = mList.get(position);
        // Recycled holders still show the previous row's state, so each branch below sets every
        // visibility explicitly instead of relying on layout defaults.
        holder.dis_person.setScaleType(ImageView.ScaleType.FIT_XY);
        if (personinfo != null) {
            String pic_url = e.a().c(personinfo.getIcon());
            ImageLoader.getInstance().displayImage(pic_url, holder.dis_person);
            holder.person_name.setText(personinfo.getNickname());
            holder.dis_person.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity.startPersonInfoAct(mContext, personinfo.getUserid());
                }
            });
            // voiceurl stays empty unless the entry has a voice sign, so a row without one falls
            // into the branch that hides both voice icons.
            String voiceurl = "";
            if (personinfo.getVoicesign() != null && !"".equals(personinfo.getVoicesign())) {
                voiceurl = e.a().c(personinfo.getVoicesign());
            }
            // True only when the resolved URL contains ".mp3"; any other clip hides both icons.
            boolean isNull = voiceurl.contains(".mp3");

            if (isNull) {
                holder.gy_voice_on.setMovieResource(R.drawable.play_h);
                holder.gy_voice_on.setVisibility(View.GONE);
                holder.gy_voice.setVisibility(View.VISIBLE);
                // Passes the key "VOCIE_" plus the position, for example "VOCIE_4" for row 4,
                // together with the clip URL to k.a.
                k.a("VOCIE_" + position, voiceurl);
                holder.gy_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaPlayClickListener.onClick(v, position);
                    }
                });
                holder.gy_voice_on.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaStopClickListener.onClick(v, position);
                    }
                });
                // This overrides the visibilities set just above. Only the row whose position
                // equals selectedPosition while isShowing is true shows gy_voice_on; with
                // selectedPosition 1, that is row 1 alone.
                if (isNull && isShowing && selectedPosition == position){
                    holder.gy_voice.setVisibility(View.GONE);
                    holder.gy_voice_on.setVisibility(View.VISIBLE);
                }else {
                    holder.gy_voice.setVisibility(View.VISIBLE);
                    holder.gy_voice_on.setVisibility(View.GONE);
                }
            } else {
                holder.gy_voice.setVisibility(View.GONE);
                holder.gy_voice_on.setVisibility(View.GONE);
            }

            holder.txt_age_sex.setText(personinfo.getAge());
            holder.txt_lv.setText("LV." + personinfo.getLevel());
            String Sex = personinfo.getSex();
            // Sex "1" gets the pink palette and the women's icon. Every other value, null
            // included, gets the blue palette.
            if ("1".equals(Sex)) {
                holder.line_color.setBackgroundColor(mContext.getResources().getColor(R.color.gg_pink_can));
                holder.sex_img.setImageResource(R.drawable.img_women_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
            } else {
                holder.line_color.setBackgroundColor(mContext.getResources().getColor(R.color.gg_blue_can));
                holder.sex_img.setImageResource(R.drawable.img_men_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
            }

            if ("1".equals(personinfo.getIsauth())) {
                holder.proving_tag.setVisibility(View.VISIBLE);
            } else {
                holder.proving_tag.setVisibility(View.GONE);
            }

            String vip_tag = personinfo.getIsvip();
            // Made visible first so that a recycled holder hidden for an earlier row shows again.
            // Vip tags "1" to "4" pick an icon, and any other value hides it.
            holder.one_right.setVisibility(View.VISIBLE);
            if ("1".equals(vip_tag)) {
                holder.one_right.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(vip_tag)) {
                holder.one_right.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(vip_tag)) {
                holder.one_right.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(vip_tag)) {
                holder.one_right.setImageResource(R.drawable.icon_mvp);
            } else {
                holder.one_right.setVisibility(View.GONE);
            }

            holder.txt_time.setTextColor(mContext.getResources().getColor(R.color.gg_99));
            if (personinfo.getDistance() != null && !"".equals(personinfo.getDistance())) {
                holder.txt_time.setText(personinfo.getDistance() + "");
                holder.txt_time.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the text's space in the layout, which GONE would not.
                holder.txt_time.setVisibility(View.INVISIBLE);
            }

            // A getOntime() containing two different '-' characters, neither at index 0, hides the
            // online icon; "在线" shows it. Any other value, null or empty included, hides it.
            if (personinfo.getOntime() != null && !"".equals(personinfo.getOntime())) {
                if (personinfo.getOntime().indexOf("-") > 0 && personinfo.getOntime().lastIndexOf("-") > 0 && personinfo.getOntime().indexOf("-") != personinfo.getOntime().lastIndexOf("-")) {
                    holder.is_onlien.setVisibility(View.INVISIBLE);
                } else if ("在线".equals(personinfo.getOntime())) {
                    holder.is_onlien.setVisibility(View.VISIBLE);
                } else {
                    holder.is_onlien.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.is_onlien.setVisibility(View.INVISIBLE);
            }


            holder.chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the nickname to e.a().i before opening the session. The session id is
                    // "bingo" plus the user id, so user 88 gives "bingo88".
                    e.a().i(personinfo.getNickname());
                    SessionHelper.startP2PSession(mContext, "bingo" + personinfo.getUserid());
                }
            });

            // A video call time of zero swaps the video block for the sign block. The voice block
            // is hidden separately when its own time is zero.
            if (personinfo.getVideocalltime() == 0) {
                holder.video_layout.setVisibility(View.INVISIBLE);
                holder.sign_layout.setVisibility(View.VISIBLE);
            } else {
                holder.video_layout.setVisibility(View.VISIBLE);
                holder.sign_layout.setVisibility(View.INVISIBLE);
            }
            if (personinfo.getVoicecalltime() == 0) {
                holder.voice_layout.setVisibility(View.INVISIBLE);
            } else {
                holder.voice_layout.setVisibility(View.VISIBLE);
            }
            // Sex "1" labels both durations 接通时长, and other values use 拨通时长. For example, a video
            // call time of 12 under sex "1" shows "接通时长12分钟".
            if ("1".equals(Sex)) {
                String video_text = "接通时长" + personinfo.getVideocalltime() + "分钟";
                String voice_text = "接通时长" + personinfo.getVoicecalltime() + "分钟";
                holder.txt_video.setText(video_text);
                holder.txt_voice.setText(voice_text);
            } else {
                String video_text = "拨通时长" + personinfo.getVideocalltime() + "分钟";
                String voice_text = "拨通时长" + personinfo.getVoicecalltime() + "分钟";
                holder.txt_video.setText(video_text);
                holder.txt_voice.setText(voice_text);
            }

            // Concatenating with "" turns a null sign into the text "null".
            holder.txt_sign.setText(personinfo.getTxtsign() + "");

            String callsuccesrate = personinfo.getCallsuccesrate();
            // The rate is shown only when it is non-empty and sex is not "2". The text is set even
            // when hidden.
            if (m.a(callsuccesrate)) {
                holder.connection_rate.setVisibility(View.GONE);
            } else {
                if ("2".equals(personinfo.getSex())) {
                    holder.connection_rate.setVisibility(View.GONE);
                } else {
                    holder.connection_rate.setVisibility(View.VISIBLE);
                }
            }
            // For example, a rate of "85%" shows "接通率85%".
            holder.connection_rate.setText("接通率" + callsuccesrate);
        }

        // Set outside the null check so that every bound holder replaces the listener left over
        // from its previous row.
        holder.rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (personinfo != null)
                    PersonActivity.startPersonInfoAct(mContext, personinfo.getUserid());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero until setList is first called.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up every child view once per inflated row. voice_layout, video_layout, chat,
     * connection_rate and sign_layout come from ids named differently from the fields: ll_voice,
     * ll_video, iv_chat, tv_connection_rate and ll_sign.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_bg;
        public RelativeLayout rl_person;
        public ImageView dis_person;
        public TextView person_name;
        public ImageView proving_tag;
        public ImageView one_right;

        public TextView txt_age_sex;
        public TextView txt_lv;
        public TextView txt_sign;
        public TextView txt_time;

        public GifView gy_voice_on;
        public ImageView gy_voice;
        public TextView line_color;
        public LinearLayout sex_layout;
        public ImageView sex_img;
        public ImageView is_onlien;
        public LinearLayout voice_layout;
        public TextView txt_voice;
        public LinearLayout video_layout;
        public TextView txt_video;
        public ImageView chat;
        public TextView connection_rate;
        public LinearLayout sign_layout;

        public ViewHolder(View inflate) {
            super(inflate);
            rl_bg = (RelativeLayout) inflate.findViewById(R.id.rl_bg);
            rl_person = (RelativeLayout) inflate.findViewById(R.id.rl_person);
            dis_person = (ImageView) inflate.findViewById(R.id.dis_person);
            person_name = (TextView) inflate.findViewById(R.id.person_name);
            proving_tag = (ImageView) inflate.findViewById(R.id.proving_tag);
            one_right = (ImageView) inflate.findViewById(R.id.one_right);

            txt_age_sex = (TextView) inflate.findViewById(R.id.txt_age_sex);
            txt_lv = (TextView) inflate.findViewById(R.id.txt_lv);
            txt_sign = (TextView) inflate.findViewById(R.id.txt_sign);
            txt_time = (TextView) inflate.findViewById(R.id.txt_time);

            gy_voice_on = (GifView) inflate.findViewById(R.id.gy_voice_on);
            gy_voice = (ImageView) inflate.findViewById(R.id.gy_voice);
            line_color = (TextView) inflate.findViewById(R.id.line_color);
            sex_layout = (LinearLayout) inflate.findViewById(R.id.sex_layout);
            sex_img = (ImageView) inflate.findViewById(R.id.sex_img);
            is_onlien = (ImageView) inflate.findViewById(R.id.is_onlien);

            voice_layout = (LinearLayout) inflate.findViewById(R.id.ll_voice);
            txt_voice = (TextView) inflate.findViewById(R.id.txt_voice);
            video_layout = (LinearLayout) inflate.findViewById(R.id.ll_video);
            txt_video = (TextView) inflate.findViewById(R.id.txt_video);
            chat = (ImageView) inflate.findViewById(R.id.iv_chat);
            connection_rate = (TextView) inflate.findViewById(R.id.tv_connection_rate);
            sign_layout = (LinearLayout) inflate.findViewById(R.id.ll_sign);
        }
    }

    /**
     * Replacing a listener also affects rows already bound, because their click handlers read the
     * field at tap time.
     */
    public void setMediaPlayClickListener(i mediaPlayClickListener) {
        this.mediaPlayClickListener = mediaPlayClickListener;
    }

    public void setMediaStopClickListener(i mediaStopClickListener) {
        this.mediaStopClickListener = mediaStopClickListener;
    }
}

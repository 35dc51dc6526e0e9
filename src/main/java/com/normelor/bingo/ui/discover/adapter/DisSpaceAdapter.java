/*
 * Binds a grid-like list in which each RecyclerView row shows one or two users side by side, taken
 * from a list of lists of ChatSpaceBean supplied through updateData. onBindViewHolder fills each
 * slot's avatar, name, age, sex styling, distance, online marker and per-minute voice and video
 * rates, and wires the slot's taps. Tapping an avatar records that user in the shared selectUser
 * field and rebinds every row, so only rows whose user id matches selectUser show their
 * voice/video panel. Taps on a panel's phone icons hand the user id to the PhoneCall callback
 * given at construction, and taps on a slot's bottom area open PersonActivity for that user.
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
import com.normelor.bingo.ui.discover.bean.ChatSpaceBean;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter position is one row, and each row holds a List<ChatSpaceBean> of size one or two;
 * slot 1 takes element 0 and slot 2 takes element 1.
 */
public class DisSpaceAdapter extends RecyclerView.Adapter<DisSpaceAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Owned by the adapter: updateData copies entries into it, so later changes to the caller's
     * list show only after the next updateData. It stays null until the first updateData.
     */
    private List<List<ChatSpaceBean>> mList;
    /**
     * User id whose chat panel is open, or "" when none; one value for the whole adapter, so
     * opening a panel in one row closes it in every other row on rebind.
     */
    private String selectUser = "";
    /**
     * Receives voice and video call requests; the adapter never checks it for null.
     */
    private PhoneCall phoneCall;

    public DisSpaceAdapter(Context mContext, PhoneCall phoneCall) {
        this.mContext = mContext;
        this.phoneCall = phoneCall;
    }

    /**
     * Callback implemented by the host screen; each method gets the user id of the slot whose
     * phone icon was tapped.
     */
    public interface PhoneCall {
        void voiceCall(String userid);

        void videoCall(String userid);
    }

    /**
     * Holds both slots of one row; fields ending in 1 or 01 belong to the left user (element 0),
     * those ending in 2 or 02 to the right user (element 1).
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //第一条数据
        public RelativeLayout item_layout01, item_layout02;
        //底部布局
        public LinearLayout buttom_layout1, buttom_layout2;
        public ImageView head_image1;
        public TextView person_name1;
        public LinearLayout sex_layout1;
        public ImageView sex_img1;
        public TextView txt_age1;
        public TextView lable_text1;
        //第二条数据
        public ImageView head_image2;
        public TextView person_name2;
        public LinearLayout sex_layout2;
        public ImageView sex_img2;
        public TextView txt_age2;
        public TextView lable_text2;
        /**
         * Distance text for slot 1, set only when the bean's distance is non-null.
         */
        public TextView distance01;
        public TextView distance02;
        //语音视频聊天
        public RelativeLayout chat_layout1;
        public RelativeLayout chat_layout2;
        public LinearLayout voice_chat1;
        public LinearLayout voice_chat2;
        public LinearLayout video_chat1;
        public LinearLayout video_chat2;
        /**
         * Rate labels; bind writes them as "语音：<rate>金币/分钟" or the free wording when the rate is
         * "0".
         */
        public TextView voice_rate1;
        public TextView video_rate1;
        public TextView voice_rate2;
        public TextView video_rate2;
        public ImageView voice_phone1;
        public ImageView voice_phone2;
        public ImageView video_phone1;
        public ImageView video_phone2;
        /**
         * Online markers, shown when the bean's online value is "0".
         */
        public ImageView online01,online02;

        /**
         * Looks up every child view once so bind does no findViewById calls; all ids must exist in
         * chat_space_item or the matching field is null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            item_layout01 = (RelativeLayout) itemView.findViewById(R.id.item_layout01);
            item_layout02 = (RelativeLayout) itemView.findViewById(R.id.item_layout02);
            buttom_layout1 = (LinearLayout) itemView.findViewById(R.id.buttom_layout1);
            buttom_layout2 = (LinearLayout) itemView.findViewById(R.id.buttom_layout2);
            head_image1 = (ImageView) itemView.findViewById(R.id.head_image1);
            person_name1 = (TextView) itemView.findViewById(R.id.person_name1);
            sex_layout1 = (LinearLayout) itemView.findViewById(R.id.sex_layout1);
            sex_img1 = (ImageView) itemView.findViewById(R.id.sex_img1);
            txt_age1 = (TextView) itemView.findViewById(R.id.txt_age1);
            lable_text1 = (TextView) itemView.findViewById(R.id.lable_text1);
            head_image2 = (ImageView) itemView.findViewById(R.id.head_image2);
            person_name2 = (TextView) itemView.findViewById(R.id.person_name2);
            sex_layout2 = (LinearLayout) itemView.findViewById(R.id.sex_layout2);
            sex_img2 = (ImageView) itemView.findViewById(R.id.sex_img2);
            txt_age2 = (TextView) itemView.findViewById(R.id.txt_age2);
            lable_text2 = (TextView) itemView.findViewById(R.id.lable_text2);
            distance01 = (TextView) itemView.findViewById(R.id.distance01);
            distance02 = (TextView) itemView.findViewById(R.id.distance02);
            chat_layout1 = (RelativeLayout) itemView.findViewById(R.id.chat_layout1);
            chat_layout2 = (RelativeLayout) itemView.findViewById(R.id.chat_layout2);
            voice_chat1 = (LinearLayout) itemView.findViewById(R.id.voice_chat1);
            voice_chat2 = (LinearLayout) itemView.findViewById(R.id.voice_chat2);
            video_chat1 = (LinearLayout) itemView.findViewById(R.id.video_chat1);
            video_chat2 = (LinearLayout) itemView.findViewById(R.id.video_chat2);
            voice_rate1 = (TextView) itemView.findViewById(R.id.voice_rate1);
            video_rate1 = (TextView) itemView.findViewById(R.id.video_rate1);
            voice_rate2 = (TextView) itemView.findViewById(R.id.voice_rate2);
            video_rate2 = (TextView) itemView.findViewById(R.id.video_rate2);
            voice_phone1 = (ImageView) itemView.findViewById(R.id.voice_phone1);
            voice_phone2 = (ImageView) itemView.findViewById(R.id.voice_phone2);
            video_phone1 = (ImageView) itemView.findViewById(R.id.video_phone1);
            video_phone2 = (ImageView) itemView.findViewById(R.id.video_phone2);
            online01 = (ImageView) itemView.findViewById(R.id.online01);
            online02 = (ImageView)itemView.findViewById(R.id.online02);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One chat_space_item layout serves both one-user and two-user rows; bind hides the second
        // slot when needed, so there is a single view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_space_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first updateData, since mList is still null then.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Row data for this position: element 0 is always read below, element 1 only when the row
        // holds two users.
        final List<ChatSpaceBean> item = mList.get(position);
        // Both panels start hidden for the recycled holder; the selectUser checks further down
        // make one visible again if it matches.
        holder.chat_layout1.setVisibility(View.GONE);
        holder.chat_layout2.setVisibility(View.GONE);
        // Toggles slot 1's panel. Example: selectUser "" and user "42" tapped, so the panel is
        // GONE, selectUser becomes "42" and the rebind shows only that panel; a second tap finds
        // it VISIBLE and resets selectUser to "".
        holder.head_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.chat_layout1.getVisibility() == View.VISIBLE){
                    holder.chat_layout1.setVisibility(View.GONE);
                    selectUser = "";
                }else{
                    selectUser = item.get(0).getUserid();
                    holder.chat_layout1.setVisibility(View.VISIBLE);
                }
                // A full rebind is needed because another row may still show a panel for the old
                // selectUser; rebinding hides it once the ids no longer match.
                notifyDataSetChanged();
            }
        });
        // Same toggle for slot 2, reading element 1 of the row.
        holder.head_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.chat_layout2.getVisibility() == View.VISIBLE){
                    holder.chat_layout2.setVisibility(View.GONE);
                    selectUser = "";
                }else{
                    selectUser = item.get(1).getUserid();
                    holder.chat_layout2.setVisibility(View.VISIBLE);
                }

                notifyDataSetChanged();
            }
        });
        // Everything below depends on the row list; per-slot values are read from the beans each
        // time the row is bound.
        if (item != null) {
            // Avatars show the guoguo_man drawable until ImageLoader replaces them with the loaded
            // image.
            holder.head_image1.setImageResource(R.drawable.guoguo_man);
            holder.head_image2.setImageResource(R.drawable.guoguo_man);
            // Restores panel state after recycling or notifyDataSetChanged, driven only by
            // selectUser and not by the holder's earlier visibility.
            if(selectUser.equals(item.get(0).getUserid())){
                holder.chat_layout1.setVisibility(View.VISIBLE);
            }else{
                holder.chat_layout1.setVisibility(View.GONE);
            }
            // Two-user row: both slots are shown and filled; the one-user branch below fills only
            // slot 1.
            if (item.size() == 2) {
                if(selectUser.equals(item.get(1).getUserid())){
                    holder.chat_layout2.setVisibility(View.VISIBLE);
                }else{
                    holder.chat_layout2.setVisibility(View.GONE);
                }
                holder.item_layout01.setVisibility(View.VISIBLE);
                holder.item_layout02.setVisibility(View.VISIBLE);
                //头像
                String path1 = e.a().c(item.get(0).getDispaly());
                // The image location is the result of e.a().c on the bean's getDispaly() value.
                ImageLoader.getInstance().displayImage(path1, holder.head_image1);
                //姓名
                holder.person_name1.setText(item.get(0).getNickname());
                holder.txt_age1.setText(item.get(0).getAge());
                holder.lable_text1.setText(" " + item.get(0).getAbility());
                // Sex "1" gets the women icon, tuo_yuan2 background and pink age text; any other
                // value, null included, gets the men styling.
                if ("1".equals(item.get(0).getSex())) {
                    holder.sex_img1.setImageResource(R.drawable.img_women_age);
                    holder.sex_layout1.setBackgroundResource(R.drawable.tuo_yuan2);
                    holder.txt_age1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    holder.sex_img1.setImageResource(R.drawable.img_men_age);
                    holder.sex_layout1.setBackgroundResource(R.drawable.tuo_yuan3);
                    holder.txt_age1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                // Slot 2 is filled the same way as slot 1, reading element 1.
                String path2 = e.a().c(item.get(1).getDispaly());
                ImageLoader.getInstance().displayImage(path2, holder.head_image2);
                //姓名
                holder.person_name2.setText(item.get(1).getNickname());
                holder.txt_age2.setText(item.get(1).getAge());
                holder.lable_text2.setText(" " + item.get(1).getAbility());
                if ("1".equals(item.get(1).getSex())) {
                    holder.sex_img2.setImageResource(R.drawable.img_women_age);
                    holder.sex_layout2.setBackgroundResource(R.drawable.tuo_yuan2);
                    holder.txt_age2.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    holder.sex_img2.setImageResource(R.drawable.img_men_age);
                    holder.sex_layout2.setBackgroundResource(R.drawable.tuo_yuan3);
                    holder.txt_age2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                // A null distance skips the call and leaves the TextView's current text in place.
                if(item.get(0).getDistance() != null){
                    holder.distance01.setText(item.get(0).getDistance());
                }
                if(item.get(1).getDistance() != null){
                    holder.distance02.setText(item.get(1).getDistance());
                }
                // Online value "0" shows the marker; anything else hides it.
                if("0".equals(item.get(0).getOnline())){
                    holder.online01.setVisibility(View.VISIBLE);
                }else{
                    holder.online01.setVisibility(View.GONE);
                }
                if("0".equals(item.get(1).getOnline())){
                    holder.online02.setVisibility(View.VISIBLE);
                }else{
                    holder.online02.setVisibility(View.GONE);
                }
            } else if (item.size() == 1) {
                // One-user row: slot 2 is INVISIBLE rather than GONE, so it keeps its space and
                // slot 1 stays at the same width and position as in full rows.
                holder.item_layout01.setVisibility(View.VISIBLE);
                holder.item_layout02.setVisibility(View.INVISIBLE);
                //头像
                String path1 = e.a().c(item.get(0).getDispaly());
                // Same filling as slot 1 in the two-user branch.
                ImageLoader.getInstance().displayImage(path1, holder.head_image1);
                //姓名
                holder.person_name1.setText(item.get(0).getNickname());
                holder.txt_age1.setText(item.get(0).getAge());
                holder.lable_text1.setText(" " + item.get(0).getAbility());
                if ("1".equals(item.get(0).getSex())) {
                    holder.sex_img1.setImageResource(R.drawable.img_women_age);
                    holder.sex_layout1.setBackgroundResource(R.drawable.tuo_yuan2);
                    holder.txt_age1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    holder.sex_img1.setImageResource(R.drawable.img_men_age);
                    holder.sex_layout1.setBackgroundResource(R.drawable.tuo_yuan3);
                    holder.txt_age1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                if(item.get(0).getDistance() != null){
                    holder.distance01.setText(item.get(0).getDistance());
                }
                // Slot 1 online marker for one-user rows, using the same "0" rule.
                if("0".equals(item.get(0).getOnline())){
                    holder.online01.setVisibility(View.VISIBLE);
                }else{
                    holder.online01.setVisibility(View.GONE);
                }
            }
            //是否可语音
            if ("0".equals(item.get(0).getVostatus())) {
                // Vostatus "0" shows the voice option inside slot 1's panel; any other value hides
                // it.
                holder.voice_chat1.setVisibility(View.VISIBLE);
            } else {
                holder.voice_chat1.setVisibility(View.GONE);
            }
            //是否可视频
            if ("0".equals(item.get(0).getVistatus())) {
                holder.video_chat1.setVisibility(View.VISIBLE);
            } else {
                holder.video_chat1.setVisibility(View.GONE);
            }
            // Rate labels are written first and then overwritten for "0". Example: Vorates "5"
            // gives "语音：5金币/分钟", while Vorates "0" ends as "语音：免费".
            holder.voice_rate1.setText("语音：" + item.get(0).getVorates() + "金币/分钟");
            holder.video_rate1.setText("视频：" + item.get(0).getVirates() + "金币/分钟");
            if ("0".equals(item.get(0).getVorates())) {
                holder.voice_rate1.setText("语音：免费");
            }
            if ("0".equals(item.get(0).getVirates())) {
                holder.video_rate1.setText("视频：免费");
            }
            // Slot 2's voice/video options and rates are set only when element 1 exists.
            if (item.size() == 2) {
                //是否可语音
                if ("0".equals(item.get(1).getVostatus())) {
                    // Same voice-option rule as slot 1, for element 1.
                    holder.voice_chat2.setVisibility(View.VISIBLE);
                } else {
                    holder.voice_chat2.setVisibility(View.GONE);
                }
                //是否可视频
                if ("0".equals(item.get(1).getVistatus())) {
                    holder.video_chat2.setVisibility(View.VISIBLE);
                } else {
                    holder.video_chat2.setVisibility(View.GONE);
                }
                holder.voice_rate2.setText("语音：" + item.get(1).getVorates() + "金币/分钟");
                holder.video_rate2.setText("视频：" + item.get(1).getVirates() + "金币/分钟");
                if ("0".equals(item.get(1).getVorates())) {
                    holder.voice_rate2.setText("语音：免费");
                }
                if ("0".equals(item.get(1).getVirates())) {
                    holder.video_rate2.setText("视频：免费");
                }
            }
            //跳转个人信息
            holder.buttom_layout1.setOnClickListener(new View.OnClickListener() {
                // Listener opens PersonActivity with the left user's id from element 0.
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(mContext, item.get(0).getUserid());
                }
            });
            // Registered for every row, including one-user rows; it reads element 1 only when
            // tapped.
            holder.buttom_layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(mContext, item.get(1).getUserid());
                }
            });
            //拨打电话
            holder.voice_phone1.setOnClickListener(new View.OnClickListener() {
                // Forwards element 0's user id to the host; the adapter starts no call itself.
                @Override
                public void onClick(View v) {
                    //拨打语音
                    phoneCall.voiceCall(item.get(0).getUserid());
                }
            });
            // Forwards element 1's user id for a voice call.
            holder.voice_phone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拨打语音
                    phoneCall.voiceCall(item.get(1).getUserid());
                }
            });
            // Video counterpart of the voice icon for slot 1.
            holder.video_phone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拨打视频
                    phoneCall.videoCall(item.get(0).getUserid());
                }
            });
            // Video call for slot 2, reading element 1.
            holder.video_phone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拨打视频
                    phoneCall.videoCall(item.get(1).getUserid());
                }
            });
        }
    }

    /**
     * Replaces all rows with the given list; list must not be null, since ArrayList.addAll throws
     * NullPointerException on null.
     */
    public void updateData(List<List<ChatSpaceBean>> list) {
        // The first call creates the backing list; later calls reuse it, so getItemCount reflects
        // the new size right away.
        if (mList == null) {
            mList = new ArrayList<List<ChatSpaceBean>>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        // Rebinds everything; selectUser is not reset, so a panel stays open if its user id is
        // still present in the new data.
        notifyDataSetChanged();
    }
}

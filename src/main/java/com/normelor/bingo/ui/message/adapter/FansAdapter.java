/*
 * Binds FoucusBean items from the list held by BaseListAdapter to profile rows showing avatar,
 * name, age, level, signature, verification mark and VIP badge. getView inflates msg_foucus_item
 * once per view and caches its children in a ViewHolder. Each bind then sets the fields from the
 * item and colours the row by sex. Tapping the avatar opens PersonActivity for that item's user
 * id.
 */
package com.normelor.bingo.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.message.bean.FoucusBean;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FansAdapter extends BaseListAdapter<FoucusBean> {

    public FansAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mList and mContext come from BaseListAdapter; the item is final so the avatar click
        // listener below can capture it.
        final FoucusBean item = mList.get(position);
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_foucus_item, null);
            ViewHolder holder = new ViewHolder();
            holder.rl_foucus = (RelativeLayout) convertView.findViewById(R.id.rl_foucus);
            holder.foucus_person = (RoundedImageView) convertView.findViewById(R.id.foucus_person);
            holder.person_name = (TextView) convertView.findViewById(R.id.person_name);
            holder.proving_tag = (ImageView) convertView.findViewById(R.id.proving_tag);
            holder.one_right = (ImageView) convertView.findViewById(R.id.one_right);
            holder.sex_layout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
            holder.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
            holder.txt_age_sex = (TextView) convertView.findViewById(R.id.txt_age_sex);
            holder.txt_lv = (TextView) convertView.findViewById(R.id.txt_lv);
            holder.txt_sign = (TextView) convertView.findViewById(R.id.txt_sign);
            holder.talk_in = (ImageView) convertView.findViewById(R.id.talk_in);

            convertView.setTag(holder);
        }
        // Read after the inflation branch, so new and recycled views both get their holder the
        // same way.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (null != item) {
            // The icon URL goes through UserManager.encryptByUnicode before ImageLoader loads it
            // into the avatar.
            String Encrypimg = UserManager.getInstance().encryptByUnicode(item.getIcon());
            ImageLoader.getInstance().displayImage(Encrypimg, holder.foucus_person);
            holder.foucus_person.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.person_name.setText(item.getNickname());
            holder.foucus_person.setCornerRadius(AppManager.dpToPx(mContext, 46.0F));
            // A new listener is set on each bind, so a recycled row opens the profile of the item
            // it now shows, not the one it first showed.
            holder.foucus_person.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                }
            });

            holder.txt_age_sex.setText(item.getAge());
            // The level is prefixed with "LV.", so a level of "12" shows as LV.12.
            holder.txt_lv.setText("LV." + item.getLevel());

            // Only the exact string "1" selects the pink set: row oval, women icon, tuo_yuan2 and
            // pink age text. Any other value, null included, gets the blue set. All four
            // properties are set in both branches, so recycled rows never mix the two sets.
            if ("1".equals(item.getSex())) {
                holder.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                holder.sex_img.setImageResource(R.drawable.img_women_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
            } else {
                holder.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                holder.sex_img.setImageResource(R.drawable.img_men_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
            }
            // Only "1" shows the verification mark; every other value hides it.
            if ("1".equals(item.getIsauth())) {
                holder.proving_tag.setVisibility(View.VISIBLE);
            } else {
                holder.proving_tag.setVisibility(View.GONE);
            }

            holder.txt_sign.setText(item.getTxtsign());

            //1白银，2黄金，3钻石
            String isvip = item.getIsvip();
            // Made visible first so a row recycled from a hidden badge shows again. Values 1 to 4
            // each pick an image, with 4 mapping to icon_mvp, and anything else hides the badge.
            holder.one_right.setVisibility(View.VISIBLE);
            if ("1".equals(isvip)) {
                holder.one_right.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(isvip)) {
                holder.one_right.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(isvip)) {
                holder.one_right.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(isvip)) {
                holder.one_right.setImageResource(R.drawable.icon_mvp);
            } else {
                holder.one_right.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        RoundedImageView foucus_person;
        ImageView one_right;
        TextView person_name;
        ImageView proving_tag;
        RelativeLayout rl_foucus;
        ImageView sex_img;
        LinearLayout sex_layout;
        TextView txt_sign;
        TextView txt_age_sex;
        TextView txt_lv;
        ImageView talk_in;
    }

}

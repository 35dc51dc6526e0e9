/*
 * Renders FeetBean entries, each a user plus a date, into list rows, using the list and context
 * held by BaseListAdapter. Each row shows a clickable avatar that opens PersonActivity, the
 * nickname, an age badge styled by sex, a level, a verified tag, a membership badge and a
 * formatted date. Every visibility and style is set on each bind, because rows are recycled.
 */
package com.normelor.bingo.ui.user.adater;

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
import com.normelor.bingo.ui.user.bean.FeetBean;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.DateUtils;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FootPrintAdapter extends BaseListAdapter<FeetBean> {

	public FootPrintAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		// The bean is read before inflation. mList and mContext are inherited from
		// BaseListAdapter.
		final FeetBean bean = mList.get(i);
		// The holder is created only on inflation. Both paths then read it back from the tag, so
		// the tag set here is the one used below.
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.myself_footprint_me, null);
			ViewHolder holder = new ViewHolder();
			holder.rl_per = (RelativeLayout) convertView.findViewById(R.id.rl_pre);
			holder.foucus_person = (RoundedImageView) convertView.findViewById(R.id.foucus_person);
			holder.person_name = (TextView) convertView.findViewById(R.id.person_name);
			holder.proving_tag = (ImageView) convertView.findViewById(R.id.proving_tag);
			holder.sex_layout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
			holder.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
			holder.txt_age = (TextView) convertView.findViewById(R.id.txt_age);
			holder.right_tag = (ImageView) convertView.findViewById(R.id.right_tag);
			holder.txt_lv = (TextView) convertView.findViewById(R.id.txt_lv);
			holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);			
			convertView.setTag(holder);
		}
		ViewHolder vh = (ViewHolder) convertView.getTag();
		// A null bean skips binding and leaves the recycled row's earlier content in place.
		if(bean != null) {
			String encryptByUnicode = UserManager.getInstance().encryptByUnicode(bean.getIcon());
			ImageLoader.getInstance().displayImage(encryptByUnicode,vh.foucus_person);
			vh.foucus_person.setScaleType(ImageView.ScaleType.FIT_XY);
			vh.person_name.setText(bean.getNickname());
			// The avatar's corner radius is 48dp, converted to pixels by AppManager.dpToPx for
			// this context.
			vh.foucus_person.setCornerRadius(AppManager.dpToPx(mContext, 48.0F));
			// Rebound per row so the click opens the user the row currently shows.
			vh.foucus_person.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PersonActivity.startPersonInfoAct(FootPrintAdapter.this.mContext,bean.getUserid());
				}
			});
			vh.txt_age.setText(bean.getAge());
			// Only "1" takes the pink oval, women icon and pink age text; every other value, null
			// included, gets the blue set.
			if("1".equals(bean.getSex())){
				vh.rl_per.setBackgroundResource(R.drawable.abc_oval_gg_pink);
				vh.sex_img.setImageResource(R.drawable.img_women_age);
				vh.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
				vh.txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
			}else {
				vh.rl_per.setBackgroundResource(R.drawable.abc_oval_gg_blue);
				vh.sex_img.setImageResource(R.drawable.img_men_age);
				vh.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
				vh.txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
			}
			// Plain string concatenation: a level of 5 shows "LV.5", and a null level shows as the
			// text null.
			vh.txt_lv.setText("LV."+bean.getLevel());
			// The verified tag appears only for "1" and is hidden otherwise, so recycled rows
			// never keep a stale tag.
			if("1".equals(bean.getIsauth())){
				vh.proving_tag.setVisibility(View.VISIBLE);
			}else {
				vh.proving_tag.setVisibility(View.GONE);
			}

			String isvip = bean.getIsvip();//1白银 2黄金 3钻石 4MVP 0非会员
			// The badge is made visible first, so a row recycled from a non-member shows again.
			// Values 1 to 4 pick an image and anything else hides it.
			vh.right_tag.setVisibility(View.VISIBLE);
			if("1".equals(isvip)){
				vh.right_tag.setImageResource(R.drawable.img_silver_right);
			}else if ("2".equals(isvip)){
				vh.right_tag.setImageResource(R.drawable.img_gold_right);
			}else if("3".equals(isvip)){
				vh.right_tag.setImageResource(R.drawable.img_diamond_right);
			}else if("4".equals(isvip)){
				vh.right_tag.setImageResource(R.drawable.icon_mvp);
			}else {
				vh.right_tag.setVisibility(View.GONE);
			}

			// The raw date is formatted by DateUtils.formatDate before display.
			vh.txt_date.setText(DateUtils.formatDate(bean.getDate()));
		}
		
		return convertView;
	}
	
	class ViewHolder{
		RelativeLayout rl_per;//包裹头像得布局
		RoundedImageView foucus_person;
		TextView person_name;
		ImageView proving_tag;
		LinearLayout sex_layout;//包括性别，年龄得布局
		ImageView sex_img;
		TextView txt_age;
		ImageView right_tag;//会员
		TextView txt_lv;
		TextView txt_date;
	}

}

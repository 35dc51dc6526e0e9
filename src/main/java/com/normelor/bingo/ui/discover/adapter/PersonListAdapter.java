/*
 * Builds person cards from the Personinfo items held by BaseListAdapter. Each card shows the
 * avatar, which opens PersonActivity for the user when tapped, plus name, age, level, sign,
 * distance or online time, and sex-based colors. It also shows a verified tag, a VIP badge, and
 * play and stop icons when the voice sign is an .mp3 URL. Taps on those icons go to the listeners
 * set through setMediaPlayClickListener and setMediaStopClickListener, with the row position.
 * setShow records which row is playing and redraws every row, so only that row shows the animated
 * stop icon.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.normelor.bingo.ui.discover.bean.Personinfo;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.DateUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.GifView;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonListAdapter extends BaseListAdapter<Personinfo>{
	private OnPositionClickListener mediaPlayClickListener;
	private OnPositionClickListener mediaStopClickListener;
	/**
	 * Together with playPosition, this picks the one row whose voice icon shows the animation.
	 */
	private boolean isPlaying;
	private int playPosition;
	
	public PersonListAdapter(Context context, boolean isPlay, int position) {
		super(context);
		this.isPlaying = isPlay;
		this.playPosition = position;
	}
	
	/**
	 * Redraws every visible row so the play and stop icons swap to match the new state.
	 */
	public void setShow(boolean isPlay, int position) {
		this.isPlaying = isPlay;
		this.playPosition = position;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Personinfo  item = mList.get(position);
		if(convertView==null)
		{
			convertView=LayoutInflater.from(mContext).inflate(R.layout.dis_person_item, null);
			ViewHolder viewHoler = new ViewHolder();
			viewHoler.rl_person = (RelativeLayout)convertView.findViewById(R.id.rl_person);
			viewHoler.dis_person = (RoundedImageView)convertView.findViewById(R.id.dis_person);
			viewHoler.person_name = (TextView)convertView.findViewById(R.id.person_name);
			viewHoler.proving_tag = (ImageView)convertView.findViewById(R.id.proving_tag);
			viewHoler.one_right = (ImageView)convertView.findViewById(R.id.one_right);
			viewHoler.txt_age_sex = (TextView)convertView.findViewById(R.id.txt_age_sex);
			viewHoler.txt_lv = (TextView)convertView.findViewById(R.id.txt_lv);
			viewHoler.txt_sign = (TextView)convertView.findViewById(R.id.txt_sign);
			viewHoler.txt_time = (TextView)convertView.findViewById(R.id.txt_time);
			viewHoler.gy_voice_on = (GifView)convertView.findViewById(R.id.gy_voice_on);
			viewHoler.gy_voice = (ImageView)convertView.findViewById(R.id.gy_voice);
			viewHoler.line_color = (TextView)convertView.findViewById(R.id.line_color);
			viewHoler.sex_layout = (LinearLayout)convertView.findViewById(R.id.sex_layout);
			viewHoler.sex_img = (ImageView)convertView.findViewById(R.id.sex_img);
			convertView.setTag(viewHoler);
		}
		
		// Read from the tag after the create branch, so new views and recycled views follow the
		// same path.
		ViewHolder viewholder = (ViewHolder)convertView.getTag();
		viewholder.dis_person.setScaleType(ImageView.ScaleType.FIT_XY);
		//计算圆角
		viewholder.dis_person.setCornerRadius(AppManager.dpToPx(mContext,65.0F));
		
		if(item!=null){
			
			String userIcon = item.getIcon();
			// The avatar URL goes through encryptByUnicode before ImageLoader loads it.
			String personUrl = UserManager.getInstance().encryptByUnicode(userIcon);
			Logger.getInstance().log(item.getUserid()+"  "+"personUrl : "+personUrl);
			ImageLoader.getInstance().displayImage(personUrl, viewholder.dis_person);
			viewholder.person_name.setText(item.getNickname());
			viewholder.dis_person.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PersonActivity.startPersonInfoAct(mContext, item.getUserid());
				}
			});
			
			//----------voice----------
			String personVoice = "";
			// A null or empty voicesign leaves personVoice as "", so isVoice below is false and
			// both voice icons are hidden.
			if( item.getVoicesign()!=null && !"".equals(item.getVoicesign()) )
				personVoice = UserManager.getInstance().encryptByUnicode(item.getVoicesign()); 
			
			// Only a URL that contains ".mp3" counts as a voice sign.
			boolean isVoice = personVoice.contains(".mp3");						
			if( !isVoice ){
				viewholder.gy_voice.setVisibility(View.GONE);
				viewholder.gy_voice_on.setVisibility(View.GONE);				
			}else{
				//动画初始化
				viewholder.gy_voice_on.setMovieResource(R.drawable.play_h);
				viewholder.gy_voice_on.setVisibility(View.GONE);
				viewholder.gy_voice.setVisibility(View.VISIBLE);
				// Saved under a key built from the row position, for example "VOCIE_3" for row 3;
				// that is the same position the play and stop listeners receive.
				PrefsHelper.save("VOCIE_"+position,personVoice);
				
				viewholder.gy_voice.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						// Must be set before the icon is tapped, since it is called without a null
						// check.
						mediaPlayClickListener.onClick(v, position);
					}
				});
				
				
				viewholder.gy_voice_on.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						mediaStopClickListener.onClick(v, position);
					}
				});
				
				// Only the row equal to playPosition, and only while isPlaying is true, shows the
				// animated icon; every other voice row shows the static play icon.
				if(isVoice && isPlaying && playPosition == position){
					viewholder.gy_voice.setVisibility(View.GONE);
					viewholder.gy_voice_on.setVisibility(View.VISIBLE);
				}else{
					viewholder.gy_voice.setVisibility(View.VISIBLE);
					viewholder.gy_voice_on.setVisibility(View.GONE);
				}
				
			}
			
			//----------age----------
			viewholder.txt_age_sex.setText(item.getAge());
			
			//----------level----------
			viewholder.txt_lv.setText("LV."+item.getLevel());
			
			//----------sex----------
			if("1".equals(item.getSex())){
				// A sex value of "1" picks pink styling; any other value, including null, falls to
				// the blue branch.
				viewholder.line_color.setBackgroundColor(mContext.getResources().getColor(R.color.gg_pink_can));
				
				viewholder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
				viewholder.sex_img.setImageResource(R.drawable.img_women_age);
				viewholder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
				viewholder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
			}else{
				viewholder.line_color.setBackgroundColor(mContext.getResources().getColor(R.color.gg_blue_can));
				
				viewholder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
				viewholder.sex_img.setImageResource(R.drawable.img_men_age);
				viewholder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
				viewholder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
			}
			
			//----------proving_tag----------
			if("1".equals(item.getIsauth())){
				viewholder.proving_tag.setVisibility(View.VISIBLE);
			}else{
				viewholder.proving_tag.setVisibility(View.GONE);
			}
			
			//----------pay level----------
			String levelvip = item.getIsvip();
			// Made visible before the checks because a recycled row may have it hidden. Codes "1"
			// to "4" pick a badge, and anything else hides it again.
			viewholder.one_right.setVisibility(View.VISIBLE);
			if("1".equals(levelvip)){
				viewholder.one_right.setImageResource(R.drawable.img_silver_right);
			}else if("2".equals(levelvip)){
				viewholder.one_right.setImageResource(R.drawable.img_gold_right);
			}else if("3".equals(levelvip)){
				viewholder.one_right.setImageResource(R.drawable.img_diamond_right);
			}else if("4".equals(levelvip)){
				viewholder.one_right.setImageResource(R.drawable.icon_mvp);
			}else{
				viewholder.one_right.setVisibility(View.GONE);
			}
			
			//----------sign----------
			viewholder.txt_sign.setText(item.getTxtsign());
			
			//----------location----------
			viewholder.txt_time.setTextColor(mContext.getResources().getColor(R.color.gg_99));
			// With a distance, the text is distance + "." + formatDate(ontime). The gray color set
			// just above is reapplied on every bind, so a recycled row that was green does not
			// stay green.
			if(item.getDistance()!=null && !"".equals(item.getDistance()))
				viewholder.txt_time.setText(item.getDistance()+"."+ DateUtils.formatDate(item.getOntime()));
			else if(item.getOntime()!=null && !"".equals(item.getOntime())){
				// Only text with two separate dashes, like a date, is passed to formatDate; other
				// text is shown as is.
				if(item.getOntime().indexOf("-")>0 
						&& item.getOntime().lastIndexOf("-")>0
						&& item.getOntime().indexOf("-")!=item.getOntime().lastIndexOf("-"))
					viewholder.txt_time.setText(DateUtils.formatDate(item.getOntime()));
				else{
					// Text such as "12-05" has one dash, so indexOf equals lastIndexOf and it
					// reaches this branch unformatted.
					viewholder.txt_time.setText(item.getOntime());
					// Only this exact text turns green; every other time text keeps the gray set
					// above.
					if("在线".equals(item.getOntime()))
						viewholder.txt_time.setTextColor(Color.parseColor("#74ce00"));
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * Built once per inflated view and kept in its tag; getView reads it back with getTag on every
	 * bind.
	 */
	class ViewHolder {
		TextView txt_sign;
		RoundedImageView dis_person;
		TextView person_name;
		LinearLayout sex_layout;
		ImageView sex_img;
		TextView txt_age_sex;
		ImageView gy_voice;
		TextView txt_time;
		RelativeLayout rl_person;
		ImageView one_right;
		TextView line_color;
		ImageView proving_tag;
		TextView txt_lv;
		GifView gy_voice_on;
	}
	
	/**
	 * The listener receives the tapped view and the row position when the static play icon is
	 * tapped.
	 */
	public void setMediaPlayClickListener(OnPositionClickListener listener) {
		mediaPlayClickListener = listener;
	}
	
	/**
	 * The listener receives the tapped view and the row position when the animated icon is tapped.
	 */
	public void setMediaStopClickListener(OnPositionClickListener listener) {
		mediaStopClickListener = listener;
	}
	

}

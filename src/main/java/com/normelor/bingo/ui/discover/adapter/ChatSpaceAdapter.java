/*
 * Lays out users two per row: each list item is a List<ChatSpaceBean> holding one or two users,
 * bound to a left half (index 0, names ending 1 or 01) and a right half (index 1, ending 2 or 02).
 * getView fills each half with avatar, name, age and sex badge, label, distance, online marker,
 * voice and video availability and per-minute rates. It also wires clicks: the avatar toggles that
 * user's chat panel, the bottom strip opens the person page, and the phone icons hand the user id
 * to the PhoneCall callback. The single selectUser field, shared by all rows, records whose chat
 * panel is open so that the state survives view recycling.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.discover.bean.ChatSpaceBean;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatSpaceAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflater;
	private List<List<ChatSpaceBean>> mList;

	/**
	 * Implemented by the host, which receives the user id of the tapped user (the parameter is
	 * named phone).
	 */
	public interface PhoneCall{
		void voiceCall(String phone);
		void videoCall(String phone);
	};
	private PhoneCall phoneCall;
	
	public ChatSpaceAdapter(Context context,PhoneCall mPhoneCall) {
		this.mContext = context;
		this.phoneCall = mPhoneCall;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Copies the rows into a list this adapter owns, so later changes to the caller's list show
	 * only after another setList. A null argument throws from addAll.
	 */
	public void setList(List<List<ChatSpaceBean>> list){
		if (mList == null) {
			mList = new ArrayList<List<ChatSpaceBean>>();
		}else {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 0 until the first setList, so the list shows nothing before data arrives.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// The item is the row's list of one or two users, not a single user.
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/**
	 * Caches every child view of a row so a recycled row only needs rebinding.
	 */
	class ViewHold{
		LinearLayout buttom_layout1;
		LinearLayout buttom_layout2;
		ImageView head_image1;
		TextView person_name1;
		LinearLayout sex_layout1;
		ImageView sex_img1;
		TextView txt_age1;
		TextView lable_text1;
		ImageView head_image2;
		TextView person_name2;
		LinearLayout sex_layout2;
		ImageView sex_img2;
		TextView txt_age2;
		TextView lable_text2;
		TextView distance01;
		TextView distance02;
		RelativeLayout chat_layout1;
		RelativeLayout chat_layout2;
		LinearLayout voice_chat1;
		LinearLayout voice_chat2;
		LinearLayout video_chat1;
		LinearLayout video_chat2;
		TextView voice_rate1;
		TextView video_rate1;
		TextView voice_rate2;
		TextView video_rate2;
		ImageView voice_phone1;
		ImageView voice_phone2;
		ImageView video_phone1;
		ImageView video_phone2;
		ImageView online01;
		ImageView online02;
		RelativeLayout item_layout01;
		RelativeLayout item_layout02;
	}
	/**
	 * Id of the user whose chat panel is open, or "" for none. Because one field serves all rows,
	 * at most one panel is open across the whole list.
	 */
	private String selectUser = "";
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if(convertView == null){
			holder = new ViewHold();
			convertView = inflater.inflate(R.layout.chat_space_item, null);
			holder.item_layout01 = (RelativeLayout) convertView.findViewById(R.id.item_layout01);
			holder.item_layout02 = (RelativeLayout) convertView.findViewById(R.id.item_layout02);
			holder.buttom_layout1 = (LinearLayout) convertView.findViewById(R.id.buttom_layout1);
			holder.buttom_layout2 = (LinearLayout) convertView.findViewById(R.id.buttom_layout2);
			holder.head_image1 = (ImageView)convertView.findViewById(R.id.head_image1);
			holder.person_name1 = (TextView)convertView.findViewById(R.id.person_name1);
			holder.sex_layout1 = (LinearLayout)convertView.findViewById(R.id.sex_layout1);
			holder.sex_img1 = (ImageView)convertView.findViewById(R.id.sex_img1);
			holder.txt_age1 = (TextView)convertView.findViewById(R.id.txt_age1);
			holder.lable_text1 = (TextView)convertView.findViewById(R.id.lable_text1);
			holder.head_image2 = (ImageView)convertView.findViewById(R.id.head_image2);
			holder.person_name2 = (TextView)convertView.findViewById(R.id.person_name2);
			holder.sex_layout2 = (LinearLayout)convertView.findViewById(R.id.sex_layout2);
			holder.sex_img2 = (ImageView)convertView.findViewById(R.id.sex_img2);
			holder.txt_age2 = (TextView)convertView.findViewById(R.id.txt_age2);
			holder.lable_text2 = (TextView)convertView.findViewById(R.id.lable_text2);
			holder.distance01 = (TextView)convertView.findViewById(R.id.distance01);
			holder.distance02 = (TextView)convertView.findViewById(R.id.distance02);
			holder.chat_layout1 = (RelativeLayout)convertView.findViewById(R.id.chat_layout1);
			holder.chat_layout2 = (RelativeLayout)convertView.findViewById(R.id.chat_layout2);
			holder.voice_chat1 = (LinearLayout)convertView.findViewById(R.id.voice_chat1);
			holder.voice_chat2 = (LinearLayout)convertView.findViewById(R.id.voice_chat2);
			holder.video_chat1 = (LinearLayout)convertView.findViewById(R.id.video_chat1);
			holder.video_chat2 = (LinearLayout)convertView.findViewById(R.id.video_chat2);
			holder.voice_rate1 = (TextView)convertView.findViewById(R.id.voice_rate1);
			holder.video_rate1 = (TextView)convertView.findViewById(R.id.video_rate1);
			holder.voice_rate2 = (TextView)convertView.findViewById(R.id.voice_rate2);
			holder.video_rate2 = (TextView)convertView.findViewById(R.id.video_rate2);
			holder.voice_phone1 = (ImageView)convertView.findViewById(R.id.voice_phone1);
			holder.voice_phone2 = (ImageView)convertView.findViewById(R.id.voice_phone2);
			holder.video_phone1 = (ImageView)convertView.findViewById(R.id.video_phone1);
			holder.video_phone2 = (ImageView)convertView.findViewById(R.id.video_phone2);
			holder.online01 = (ImageView)convertView.findViewById(R.id.online01);
			holder.online02 = (ImageView)convertView.findViewById(R.id.online02);
			convertView.setTag(holder);
		}else{
			holder = (ViewHold)convertView.getTag();
		}
		
		final List<ChatSpaceBean> rowItems = mList.get(position);
		// Anonymous listeners can only capture final locals, so the holder is copied into a final
		// variable.
		final ViewHold viewHold = holder;
		// Both panels start hidden. The block below reopens one only when its user id equals
		// selectUser, so a recycled row never keeps another user's open panel.
		holder.chat_layout1.setVisibility(View.GONE);
		holder.chat_layout2.setVisibility(View.GONE);
		// Toggles this user's panel. Opening records the id, closing clears it, and
		// notifyDataSetChanged then redraws every visible row from selectUser. Example: with user
		// A's panel open, tapping user B's avatar in another row sets selectUser to B, and the
		// redraw closes A's panel.
		holder.head_image1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(viewHold.chat_layout1.getVisibility() == View.VISIBLE){
					viewHold.chat_layout1.setVisibility(View.GONE);
					selectUser = "";
				}else{
					selectUser = rowItems.get(0).getUserid();
					viewHold.chat_layout1.setVisibility(View.VISIBLE);
				}
				notifyDataSetChanged();
			}
		});
		// Same toggle for the right-hand user, read from index 1.
		holder.head_image2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(viewHold.chat_layout2.getVisibility() == View.VISIBLE){
					viewHold.chat_layout2.setVisibility(View.GONE);
					selectUser = "";
				}else{
					selectUser = rowItems.get(1).getUserid();
					viewHold.chat_layout2.setVisibility(View.VISIBLE);
				}
				notifyDataSetChanged();
			}
		});
		
		// The listeners above are created anew on each bind and capture this row's rowItems, so a
		// recycled view always acts on the users it currently shows.
		if(rowItems != null){
			// Resets both avatars to the placeholder before ImageLoader runs, so a recycled row
			// does not show the previous users' photos while the new ones load.
			holder.head_image1.setImageResource(R.drawable.guoguo_man);
			holder.head_image2.setImageResource(R.drawable.guoguo_man);
			// The panel state comes only from selectUser. Example: if selectUser is "42" and the
			// left user's id is "42", the left panel is shown on every redraw until that avatar is
			// tapped again.
			if(selectUser.equals(rowItems.get(0).getUserid())){
				holder.chat_layout1.setVisibility(View.VISIBLE);
			}else{
				holder.chat_layout1.setVisibility(View.GONE);
			}
			
			// Two-user rows show both halves. A one-user row makes the right half INVISIBLE
			// instead of GONE, which keeps its space reserved.
			if(rowItems.size() == 2){
				if(selectUser.equals(rowItems.get(1).getUserid())){
					holder.chat_layout2.setVisibility(View.VISIBLE);
				}else{
					holder.chat_layout2.setVisibility(View.GONE);
				}
				holder.item_layout01.setVisibility(View.VISIBLE);
				holder.item_layout02.setVisibility(View.VISIBLE);
				//人1
				final String adUrl = UserManager.getInstance().encryptByUnicode(rowItems.get(0).getDispaly());
				ImageLoader.getInstance().displayImage(adUrl,holder.head_image1);
				holder.person_name1.setText(rowItems.get(0).getNickname());
				holder.txt_age1.setText(rowItems.get(0).getAge());
				holder.lable_text1.setText(" "+rowItems.get(0).getAbility());
				// A sex value of "1" gets the women's icon, the tuo_yuan2 background and pink age
				// text; any other value, including null, gets the men's icon, tuo_yuan3 and blue.
				if("1".equals(rowItems.get(0).getSex())){
	    			holder.sex_img1.setImageResource(R.drawable.img_women_age);
	    			holder.sex_layout1.setBackgroundResource(R.drawable.tuo_yuan2);
	    			holder.txt_age1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
	    		}else{
	    			holder.sex_img1.setImageResource(R.drawable.img_men_age);
	    			holder.sex_layout1.setBackgroundResource(R.drawable.tuo_yuan3);
	    			holder.txt_age1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
	    		}
				//人2
				final String imgUrl2 = UserManager.getInstance().encryptByUnicode(rowItems.get(1).getDispaly());
	    		ImageLoader.getInstance().displayImage(imgUrl2,holder.head_image2);
	    		holder.person_name2.setText(rowItems.get(1).getNickname());
	    		holder.txt_age2.setText(rowItems.get(1).getAge());
	    		holder.lable_text2.setText(" "+rowItems.get(1).getAbility());
	    		if("1".equals(rowItems.get(1).getSex())){
	    			holder.sex_img2.setImageResource(R.drawable.img_women_age);
	    			holder.sex_layout2.setBackgroundResource(R.drawable.tuo_yuan2);
	    			holder.txt_age2.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
	    		}else{
	    			holder.sex_img2.setImageResource(R.drawable.img_men_age);
	    			holder.sex_layout2.setBackgroundResource(R.drawable.tuo_yuan3);
	    			holder.txt_age2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
	    		}
	    		//距离
	    		if (rowItems.get(0).getDistance()!= null) {
	    			holder.distance01.setText(rowItems.get(0).getDistance());
				}
	    		if (rowItems.get(1).getDistance()!= null) {
	    			holder.distance02.setText(rowItems.get(1).getDistance());
				}
	    		//是否在线
				if ("0".equals(rowItems.get(0).getOnline())) {
					holder.online01.setVisibility(View.VISIBLE);
				} else {
					holder.online01.setVisibility(View.GONE);
				}
				if ("0".equals(rowItems.get(1).getOnline())) {
					holder.online02.setVisibility(View.VISIBLE);
				} else {
					holder.online02.setVisibility(View.GONE);
				}
	    		
			}else if(rowItems.size() == 1){
				holder.item_layout01.setVisibility(View.VISIBLE);
				holder.item_layout02.setVisibility(View.INVISIBLE);
				//人1
				final String adUrl = UserManager.getInstance().encryptByUnicode(rowItems.get(0).getDispaly());
				ImageLoader.getInstance().displayImage(adUrl,holder.head_image1);
				holder.person_name1.setText(rowItems.get(0).getNickname());
				holder.txt_age1.setText(rowItems.get(0).getAge());
				holder.lable_text1.setText(" "+rowItems.get(0).getAbility());
				if("1".equals(rowItems.get(0).getSex())){
	    			holder.sex_img1.setImageResource(R.drawable.img_women_age);
	    			holder.sex_layout1.setBackgroundResource(R.drawable.tuo_yuan2);
	    			holder.txt_age1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
	    		}else{
	    			holder.sex_img1.setImageResource(R.drawable.img_men_age);
	    			holder.sex_layout1.setBackgroundResource(R.drawable.tuo_yuan3);
	    			holder.txt_age1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
	    		}
				//距离
				if (rowItems.get(0).getDistance()!= null) {
	    			holder.distance01.setText(rowItems.get(0).getDistance());
				}
	    		//是否在线
				if ("0".equals(rowItems.get(0).getOnline())) {
					holder.online01.setVisibility(View.VISIBLE);
				} else {
					holder.online01.setVisibility(View.GONE);
				}
			}
			
			// Voice and video options for the left user show only when their status is "0". This
			// runs for one- and two-user rows alike.
			if("0".equals(rowItems.get(0).getVostatus())){
				holder.voice_chat1.setVisibility(View.VISIBLE);
			}else{
				holder.voice_chat1.setVisibility(View.GONE);
			}
			if("0".equals(rowItems.get(0).getVistatus())){
				holder.video_chat1.setVisibility(View.VISIBLE);
			}else{
				holder.video_chat1.setVisibility(View.GONE);
			}
			// The rate text is written first and then replaced when the rate is "0". Example: a
			// voice rate of "5" gives "语音：5金币/分钟", while "0" gives "语音：免费".
			holder.voice_rate1.setText("语音："+rowItems.get(0).getVorates()+"金币/分钟");
			holder.video_rate1.setText("视频："+rowItems.get(0).getVirates()+"金币/分钟");
			if("0".equals(rowItems.get(0).getVorates())){
				holder.voice_rate1.setText("语音：免费");
			}
			if("0".equals(rowItems.get(0).getVirates())){
				holder.video_rate1.setText("视频：免费");
			}
			// The right user's chat options and rates are bound only for two-user rows; a one-user
			// row leaves them as they were on the recycled view while that half is invisible.
			if(rowItems.size() == 2){
				if("0".equals(rowItems.get(1).getVostatus())){
					holder.voice_chat2.setVisibility(View.VISIBLE);
				}else{
					holder.voice_chat2.setVisibility(View.GONE);
				}
				if("0".equals(rowItems.get(1).getVistatus())){
					holder.video_chat2.setVisibility(View.VISIBLE);
				}else{
					holder.video_chat2.setVisibility(View.GONE);
				}
				holder.voice_rate2.setText("语音："+rowItems.get(1).getVorates()+"金币/分钟");
				holder.video_rate2.setText("视频："+rowItems.get(1).getVirates()+"金币/分钟");
				if("0".equals(rowItems.get(1).getVorates())){
					holder.voice_rate2.setText("语音：免费");
				}
				if("0".equals(rowItems.get(1).getVirates())){
					holder.video_rate2.setText("视频：免费");
				}
			}
			
			// Tapping the left bottom strip opens the left user's person page.
			holder.buttom_layout1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					PersonActivity.startPersonInfoAct(mContext,rowItems.get(0).getUserid());
				}
			});
			// Registered for every row. On one-user rows it points at index 1, whose half is shown
			// as INVISIBLE.
			holder.buttom_layout2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					PersonActivity.startPersonInfoAct(mContext,rowItems.get(1).getUserid());
				}
			});
			// Each phone icon passes the user id of its half to the PhoneCall given to the
			// constructor; voice and video go to separate callback methods.
			holder.voice_phone1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					 phoneCall.voiceCall(rowItems.get(0).getUserid());
					}
			});
			holder.voice_phone2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					 phoneCall.voiceCall(rowItems.get(1).getUserid());
					}
			});
			holder.video_phone1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					 phoneCall.videoCall(rowItems.get(0).getUserid());
					}
			});
			holder.video_phone2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					 phoneCall.videoCall(rowItems.get(1).getUserid());
					}
			});
			
		}
		
		return convertView;
	}
	
}

/*
 * Fills a list of gift announcements, one row per Banner. Each row shows a horn icon, a sentence
 * of the form sender, send text, recipient, one text, [gift], blessing, and the gift's image. The
 * sender and recipient names are pink and tappable, and each opens the person page for that user's
 * id; the bracketed gift name is red. Rows reuse inflated views through the ViewHold tag. The list
 * given to the constructor is read directly by getCount, getItem and getView.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.discover.bean.Banner;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerAdapter extends BaseListAdapter<String>{

	private Context context;
	private LayoutInflater inflater;
	private List<Banner> mList;
	/**
	 * Rebuilt on every getView call, so it only ever holds the text of the most recently bound
	 * row.
	 */
	private SpannableString msp = null;
	
	public BannerAdapter(Context context,List<Banner> list) {
		super(context);

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {

		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = inflater.inflate(R.layout.banner_list_item, null);
			holder.banner_horn = (ImageView) convertView.findViewById(R.id.banner_horn);
			holder.banner_text = (TextView) convertView.findViewById(R.id.banner_text);
			holder.giftImage = (ImageView) convertView.findViewById(R.id.giftImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		
		final Banner banner = mList.get(position);
		// Integer.valueOf makes Glide load the drawable resource id rather than treat it as a URL
		// or path.
		Glide.with(context).load(Integer.valueOf(R.drawable.banner_horn)).into(holder.banner_horn);
		// The send text is padded with one space on each side, and those two spaces count in the
		// span offsets below.
		String txt_send = " "+context.getResources().getString(R.string.send_text2)+" ";
		String one_text = context.getResources().getString(R.string.one_text);
		String text_blessing = context.getResources().getString(R.string.blessing_text);
		
		// All span offsets are lengths of prefixes of exactly this concatenation, so a change to
		// its order or pieces must also change the offsets.
		msp = new SpannableString(banner.getFromname()+txt_send+banner.getToname()+one_text+"["+banner.getGiftname()+"]，"+text_blessing);
		// The sender's name occupies [0, fromname length), and tapping it opens the sender's
		// person page.
		msp.setSpan(new ClickableSpan(){
			@Override
			public void onClick(View widget) {   
				PersonActivity.startPersonInfoAct(mContext,banner.getFromid());
	         }
		},0,banner.getFromname().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gg_pink_can)), 0,
				banner.getFromname().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The recipient span starts after the sender's name plus the padded send text and ends
		// after the recipient's name.
		msp.setSpan(new ClickableSpan(){
			@Override
			public void onClick(View widget) {   
				PersonActivity.startPersonInfoAct(mContext,banner.getToid());
	         }
		},(banner.getFromname()+txt_send).length(),(banner.getFromname()+txt_send+banner.getToname()).length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gg_pink_can)),
				(banner.getFromname()+txt_send).length(),(banner.getFromname()+txt_send+banner.getToname()).length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Example: with sender length 3, padded send text length 6, recipient length 3, one text
		// length 1 and gift "Rose", the recipient spans [9,12) and the red span is [13,19), which
		// covers "[Rose]" including both brackets.
		msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gg_red_can)),
				(banner.getFromname()+txt_send+banner.getToname()+one_text).length(),
				(banner.getFromname()+txt_send+banner.getToname()+one_text+"["+banner.getGiftname()+"]").length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		holder.banner_text.setText(msp);
		// ClickableSpan only gets taps when the TextView has LinkMovementMethod set.
		holder.banner_text.setMovementMethod(LinkMovementMethod.getInstance()); 
		
		// The gift URL is passed through UserManager.encryptByUnicode before ImageLoader fetches
		// it into the gift image, and ChatSpaceAdapter treats avatar URLs the same way.
		final String adUrl = UserManager.getInstance().encryptByUnicode(banner.getGifturl());
		ImageLoader.getInstance().displayImage(adUrl,holder.giftImage);
		return convertView;
	}
	
	/**
	 * Caches the three child views of a row so a recycled row skips findViewById.
	 */
	class ViewHold {
		ImageView banner_horn;
		TextView  banner_text;
		ImageView giftImage;
	}


}

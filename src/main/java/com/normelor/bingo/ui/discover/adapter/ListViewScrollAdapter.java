/*
 * Feeds an endless scrolling list from one mixed list of gift entries, discussion entries and
 * strings, mapping every list position onto an entry by modulo. getCount reports Integer.MAX_VALUE
 * for a non-empty list, so the view can keep scrolling while getItem, getItemId and getView wrap
 * back to the start. Each row shows fromName and then picks its layout from the entry's runtime
 * type. A gift shows nickname, gift name and an icon loaded by ImageLoader from a URL passed
 * through UserManager.encryptByUnicode. A discussion shows nickname and comment text. A String
 * hides all content layouts.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.discover.bean.Discussinfo;
import com.normelor.bingo.ui.discover.bean.Giftinfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListViewScrollAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**
	 * Must not be null: getCount calls isEmpty on it without a check.
	 */
	private List<Object> objList;
	private Context mContext;
	private String fromName = "";
	
	public ListViewScrollAdapter(Context context,List<Object> list,String forname){
		this.mInflater=LayoutInflater.from(context);
		this.objList = list;
		this.mContext = context;
		this.fromName = forname;
	}
	
	@Override
	public int getCount() {
		// endless list: positions wrap around objList
		return objList.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int arg0) {
		// Wraps the position, so with three entries position 7 returns entry 7 % 3 = 1.
		return objList.get(arg0%objList.size());
	}

	@Override
	public long getItemId(int arg0) {
		// Ids repeat every objList.size() positions, so two rows can share an id.
		return arg0%objList.size();
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHoler viewHoler=null;
		if(arg1==null){
			viewHoler=new ViewHoler();
			arg1=mInflater.inflate(R.layout.listview_scroll_item_layout, null);
			viewHoler.conent_layout = (RelativeLayout)arg1.findViewById(R.id.conent_layout);
			viewHoler.text_gift_layout = (LinearLayout)arg1.findViewById(R.id.text_gift_layout);
			viewHoler.forname = (TextView)arg1.findViewById(R.id.forname);
			
			viewHoler.sended_gift_layout = (LinearLayout)arg1.findViewById(R.id.sended_gift_layout);
			viewHoler.sended_gift_nickname = (TextView)arg1.findViewById(R.id.sended_gift_nickname);
			viewHoler.sended_gift_giftname = (TextView)arg1.findViewById(R.id.sended_gift_giftname);
			viewHoler.sended_gift_img = (ImageView)arg1.findViewById(R.id.sended_gift_img);

			viewHoler.comment_layout = (LinearLayout)arg1.findViewById(R.id.comment_layout);
			viewHoler.comment_nickname = (TextView)arg1.findViewById(R.id.comment_nickname);
			viewHoler.comment_content = (TextView)arg1.findViewById(R.id.comment_content);
			arg1.setTag(viewHoler);
		}else{
			viewHoler=(ViewHoler)arg1.getTag();
		}
		// The same wrap as getItem; positions 1, 4, 7 and so on all bind the second entry.
		Object obj = objList.get(arg0%objList.size());
		// Set for every row before the type checks, whatever the entry's type.
		viewHoler.forname.setText(fromName);
		
		// Each branch sets all four layouts' visibility explicitly, so a recycled view does not
		// keep the previous row's layout. An entry of any other type changes only forname and
		// keeps the rest of the old row.
		if(obj instanceof Giftinfo){
			Giftinfo gift = (Giftinfo)obj;
			viewHoler.text_gift_layout.setVisibility(View.GONE);
			viewHoler.conent_layout.setVisibility(View.VISIBLE);
			viewHoler.sended_gift_layout.setVisibility(View.VISIBLE);
			viewHoler.comment_layout.setVisibility(View.GONE);
			viewHoler.sended_gift_nickname.setText(gift.getNickname()+": ");
			viewHoler.sended_gift_giftname.setText(mContext.getResources().getString(R.string.sended_gift)+gift.getGiftDetail().getGiftname());
			// The icon URL goes through encryptByUnicode before ImageLoader receives it.
			String giftUrl = UserManager.getInstance().encryptByUnicode(gift.getGiftDetail().getGifticon());
			ImageLoader.getInstance().displayImage(giftUrl, viewHoler.sended_gift_img);
		}else if(obj instanceof Discussinfo){
			Discussinfo findInfo = (Discussinfo)obj;
			viewHoler.text_gift_layout.setVisibility(View.GONE);
			viewHoler.sended_gift_layout.setVisibility(View.GONE);
			viewHoler.conent_layout.setVisibility(View.VISIBLE);
			viewHoler.comment_layout.setVisibility(View.VISIBLE);
			viewHoler.comment_nickname.setText(findInfo.getNickname()+": ");
			viewHoler.comment_content.setText(findInfo.getContent()+"  ");
		}else if(obj instanceof String){
			// A String entry hides every content layout, and its text is not displayed anywhere.
			viewHoler.conent_layout.setVisibility(View.GONE);
			viewHoler.text_gift_layout.setVisibility(View.GONE);
			viewHoler.sended_gift_layout.setVisibility(View.GONE);
			viewHoler.comment_layout.setVisibility(View.GONE);
		}
	
		return arg1;
	}
	class ViewHoler {
		RelativeLayout conent_layout;
		LinearLayout text_gift_layout;
		TextView forname;
		LinearLayout sended_gift_layout;
		TextView sended_gift_nickname;
		TextView sended_gift_giftname;
		ImageView sended_gift_img;
		LinearLayout comment_layout;
		TextView comment_nickname;
		TextView comment_content;
		
	}

}

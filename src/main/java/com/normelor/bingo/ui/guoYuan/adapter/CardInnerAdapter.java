/*
 * Binds a list of CardInfo user profiles to card rows that show avatar, nickname, signature,
 * level, age with a sex-coloured badge, verification and VIP tier marks, and a follow/unfollow
 * toggle. The rows are held in mList, which setList, clear and remove change before calling
 * notifyDataSetChanged so the host view rebinds. getView reuses rows through a ViewHolder tag and
 * wires the clicks. The avatar opens the person screen, the gift area opens the gift sender, and
 * the chat area starts a peer session. The two follow icons pass the row position to listeners the
 * host must supply through setOnTakeCareClickListener and setcancleTakeCareClickListener before
 * any icon is tapped.
 */
package com.normelor.bingo.ui.guoYuan.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.OnPositionClickListener;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.guoYuan.bean.CardInfo;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.SendGiftActivity;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.demo.session.SessionHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CardInnerAdapter extends BaseAdapter{
	
	
	private Context mContext;
	private int cardWidth;
	private int cardHeight;
	public ArrayList<CardInfo> mList;

	// 关注
	private OnPositionClickListener onTakeCareClickListener;
	// 取消关注
	private OnPositionClickListener canaleTakeCareClickListener;
	private LoginInfo2 loginInfo;

	/**
	 * Card size is the screen size minus fixed dp margins, e.g. 1080x1920 px at density 3 gives
	 * 1080-108=972 wide and 1920-1014=906 high.
	 */
	public CardInnerAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<CardInfo>();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float density = dm.density;
		cardWidth = (int) (dm.widthPixels - 36 * density);
		cardHeight = (int) (dm.heightPixels - 338 * density);
		// The signed-in user's info is read once here and is not refreshed afterwards by this
		// adapter.
		loginInfo = UserManager.getInstance().getUserBean();
	}

	/**
	 * A non-null list is copied into the existing mList, so outside references to mList see the
	 * new rows. A null list instead swaps in a new empty list, and those references keep the old
	 * rows.
	 */
	public void setList(List<CardInfo> list) {
		if(list != null){
			mList.clear();
			mList.addAll(list);			
		}else{
			mList = new ArrayList<CardInfo>();
		}
		notifyDataSetChanged();
	}
	
	public void clear(){
		mList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Out-of-range indexes are ignored rather than thrown, so a stale position from a click is
	 * harmless.
	 */
	public void remove(int index){
		if (index <= -1 || index >= mList.size()) return;
		mList.remove(index);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CardInfo getItem(int index) {
		// Returns null only when the list is empty; otherwise an out-of-range index still throws
		// from ArrayList.get.
		return (mList==null ||mList.size()==0) ? null:mList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The id is just the position, so ids shift after remove.
		return index;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder vh = null;
		final CardInfo item = getItem(position);
		// Inflating against parent with attachToRoot false keeps the layout's root layout_
		// attributes without adding the row twice.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.card_new_item, parent, false);
			vh = new ViewHolder();
			convertView.setTag(vh);
			vh.portraitView = (ImageView) convertView.findViewById(R.id.portrait);
			vh.nameView = (TextView) convertView.findViewById(R.id.one_name);
			vh.one_proving = (ImageView) convertView.findViewById(R.id.one_proving);
			vh.one_right = (ImageView) convertView.findViewById(R.id.one_right);
			vh.sex_layout = (LinearLayout)convertView.findViewById(R.id.sex_layout);
			vh.sex_img = (ImageView)convertView.findViewById(R.id.sex_img);
			vh.txt_age = (TextView)convertView.findViewById(R.id.txt_age);
			vh.txt_lv = (TextView)convertView.findViewById(R.id.txt_lv);
			
			vh.one_title = (TextView) convertView.findViewById(R.id.one_title);
			vh.tv_gift = (TextView) convertView.findViewById(R.id.tv_gift);
			vh.tv_talk = (TextView) convertView.findViewById(R.id.tv_talk);
			
			
			vh.send_gift = (RelativeLayout)convertView.findViewById(R.id.send_gift);
			vh.have_talk = (RelativeLayout)convertView.findViewById(R.id.have_talk);
			
			vh.check_attention = (ImageView) convertView.findViewById(R.id.check_attention);
			vh.check_attention_1 = (ImageView) convertView.findViewById(R.id.check_attention_1);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed and swallowed, so the row is still returned but
		// may be only partly filled.
		try {
			
			// Texts and visibility are set again on every bind because a recycled row may carry
			// state from another item.
			vh.tv_gift.setVisibility(View.VISIBLE);
			vh.tv_talk.setVisibility(View.VISIBLE);
			vh.tv_gift.setText("送礼");
			vh.tv_talk.setText("聊天");
			// The placeholder is set before the async load so a recycled row does not show the
			// previous user's portrait while loading.
			vh.portraitView.setImageResource(R.drawable.guoguo_man);	
			String icon = UserManager.getInstance().encryptByUnicode(item.getDispaly());
			ImageLoader.getInstance().displayImage(icon, (ImageView) vh.portraitView);
			
			vh.portraitView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					PersonActivity.startPersonInfoAct(mContext, item.getUserid());
				}
			});
			vh.nameView.setText(item.getNickname());

			vh.one_title.setText(item.getTxtsign());
			vh.txt_lv.setText("LV."+item.getLevel());
			vh.txt_age.setText(item.getAge());
			// Only "1" picks the female icon, badge and pink age text; any other value, null
			// included, gets the male styling.
			if("1".equals(item.getSex())){
				vh.sex_img.setImageResource(R.drawable.img_women_age);
				vh.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
				vh.txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
			}else{
				vh.sex_img.setImageResource(R.drawable.img_men_age);
				vh.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
				vh.txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
			}
			if("1".equals(item.getIsauth())){
				vh.one_proving.setVisibility(View.VISIBLE);
			}else{
				vh.one_proving.setVisibility(View.GONE);
			}
			String isvipstr = item.getIsvip();
			// Made visible first because a recycled row may have been hidden by the last branch
			// below.
			vh.one_right.setVisibility(View.VISIBLE);
			
			// Tiers map "4" to the MVP badge, "3" diamond, "2" gold and "1" silver; any other
			// value hides the badge.
			if("4".equals(isvipstr)){
				vh.one_right.setImageResource(R.drawable.icon_mvp);
			}else if("3".equals(isvipstr)){
				vh.one_right.setImageResource(R.drawable.img_diamond_right);
			}else if("2".equals(isvipstr)){
				vh.one_right.setImageResource(R.drawable.img_gold_right);
			}else if("1".equals(isvipstr)){
				vh.one_right.setImageResource(R.drawable.img_silver_right);
			}else{
				vh.one_right.setVisibility(View.GONE);
			}
			
			Logger.getInstance().log("是否关注 ："+item.getAttention());
			// Only the exact string "true" counts as followed. check_attention is shown then and
			// its click means unfollow, while check_attention_1 is shown otherwise and its click
			// means follow.
			if("true".equals(item.getAttention())){
				vh.check_attention.setVisibility(View.VISIBLE);
				vh.check_attention_1.setVisibility(View.GONE);
			}else{
				vh.check_attention.setVisibility(View.GONE);
				vh.check_attention_1.setVisibility(View.VISIBLE);
			}
			
			// The click passes the bound position, so the host's listener must look up the item
			// itself, e.g. through getItem.
			vh.check_attention_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onTakeCareClickListener.onClick(v, position);
				}
			});
			
			vh.check_attention.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					canaleTakeCareClickListener.onClick(v, position);
				}
			});
			
			vh.send_gift.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Session type "2" is used for other users, and "1" when the card is the
					// signed-in user's own.
					String mSessionType = "2";
					String loginId = UserManager.getInstance().getLoginId();
					if(loginId.equals(item.getUserid())){
						mSessionType = "1";
					}
					String userIcon = UserManager.getInstance().encryptByUnicode(item.getIcon());
					SendGiftActivity.startSendGiftAct(mContext,mSessionType,item.getUserid(),item.getNickname(),item.getSex(),userIcon,"1","");
				}
			});
			
			vh.have_talk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The page title is stored before the session starts so the chat screen can
					// show the peer's nickname. The peer account is "bingo" followed by the user
					// id, e.g. id 42 gives "bingo42".
					UserManager.getInstance().setPageTitle(item.getNickname());
					SessionHelper.startP2PSession(mContext, "bingo" + item
							.getUserid());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public void setOnTakeCareClickListener(OnPositionClickListener onClickListener) {
		onTakeCareClickListener = onClickListener;
	}
	
	public void setcancleTakeCareClickListener(OnPositionClickListener onClickListener) {
		canaleTakeCareClickListener = onClickListener;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView portraitView;
		TextView nameView;
		TextView one_title;
		
		ImageView one_proving;
		ImageView one_right;
		TextView txt_age;
		ImageView check_attention;
		ImageView check_attention_1;
		
		ImageView sex_img;
		 
		TextView txt_lv;
		LinearLayout sex_layout;
		TextView tv_gift;
		TextView tv_talk;
		RelativeLayout send_gift;
		RelativeLayout have_talk;

	}
}

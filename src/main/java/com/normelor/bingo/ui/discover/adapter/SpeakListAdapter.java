/*
 * Renders a discussion thread from one mixed list in which Discussinfo entries are top-level
 * comments and DiscussSubset entries are replies placed after the comment they answer. getView
 * picks the row style from the runtime type of each entry: comments get a lighter background,
 * their text passed through MoonUtil and a bottom divider, while replies are indented and show
 * "回复" plus a tappable target nickname. Avatars and names open PersonActivity for the matching
 * user, and a tap on the row or its text goes to the OnclickReply callback with the row position.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.discover.bean.DiscussSubset;
import com.normelor.bingo.ui.discover.bean.Discussinfo;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.DateUtils;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpeakListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Rebuilt for every reply row; it carries no state between rows.
	 */
	private 	SpannableString msp;
	private OnclickReply onclickReply;
	/**
	 * Entries are expected to be Discussinfo or DiscussSubset; a row for any other type keeps what
	 * a recycled view last showed, apart from the reset divider and row listeners.
	 */
	private List<Object> mList;
	public SpeakListAdapter(Context context,List<Object> list,OnclickReply onclickReply){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.onclickReply=onclickReply;
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHold holder ;
		if (view == null) {
			holder = new ViewHold();
			view = inflater.inflate(R.layout.speak_listview_item, null);
			holder.container_layout = (RelativeLayout) view.findViewById(R.id.container_layout);
			holder.rl_foucus=(RelativeLayout) view.findViewById(R.id.rl_foucus);
			holder.foucus_person =  (RoundedImageView) view.findViewById(R.id.foucus_person);
			holder.person_name = (TextView) view.findViewById(R.id.person_name);
			holder.txt_sign = (TextView) view.findViewById(R.id.txt_sign);
			holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
			holder.buttom_line=(TextView) view.findViewById(R.id.buttom_line);
			view.setTag(holder);
		}else {
			holder = (ViewHold) view.getTag();
		}
		// Reset on every bind because an earlier binding of a recycled row may have hidden the
		// divider.
		holder.buttom_line.setVisibility(View.VISIBLE);
		holder.foucus_person.setCornerRadius(AppManager.dpToPx(context, 35.0F));
		holder.foucus_person.setScaleType(ImageView.ScaleType.FIT_XY);
		// instanceof is false for null, so a null entry skips both branches.
		if (mList.get(position) instanceof Discussinfo) {
			final Discussinfo item=(Discussinfo) mList.get(position);
			if (item!=null) {
				// Comments sit flush on a slightly lighter grey than replies, which get a 30-pixel
				// left indent through padding.
				holder.container_layout.setBackgroundColor(Color.parseColor("#f8f8f8"));
				holder.container_layout.setPadding(0, 0, 0, 0);
				String foucusperson= UserManager.getInstance().encryptByUnicode(item.getIcon());
				ImageLoader.getInstance().displayImage(foucusperson, holder.foucus_person);
				holder.person_name.setText(item.getNickname());
				holder.person_name.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PersonActivity.startPersonInfoAct(context, item.getUserid());
					}
				});
				holder.foucus_person.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PersonActivity.startPersonInfoAct(context, item.getUserid());
					}
				});
				if ("1".equals(item.getSex())) {
					holder.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_pink);
				}else{
					holder.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_blue);
				}
				holder.txt_sign.setText(item.getContent());
				// Runs after setText because it reads the text back from the view.
				MoonUtil.identifyFaceExpression2(NimUIKitImpl.getContext(), holder.txt_sign, holder.txt_sign.getText().toString(), 0);
				holder.txt_time.setText(DateUtils.formatDate(item.getDatetime()));
				// no bottom line when replies follow this comment
				if (mList.size()-1>position) {
					// E.g. for [comment A, reply to A, comment B], A hides its divider while B
					// keeps it unless a reply follows it.
					if (mList.get(position+1) instanceof DiscussSubset) {
						holder.buttom_line.setVisibility(View.GONE);
					}
				}
			}
		}else if (mList.get(position) instanceof DiscussSubset) {
			final DiscussSubset subit=(DiscussSubset) mList.get(position);
			if (subit!=null) {
				holder.container_layout.setBackgroundColor(Color.parseColor("#f5f5f5"));
				holder.container_layout.setPadding(30, 0, 0, 0);
				String foucusperson= UserManager.getInstance().encryptByUnicode(subit.getFromicon());
				ImageLoader.getInstance().displayImage(foucusperson, holder.foucus_person);
				holder.person_name.setText(subit.getFromnickname());
				holder.person_name.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PersonActivity.startPersonInfoAct(context, subit.getFromid());
					}
				});
				holder.foucus_person.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PersonActivity.startPersonInfoAct(context, subit.getFromid());
					}
				});
				if ("1".equals(subit.getFromsex())) {
					holder.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_pink);
				}else{
					holder.rl_foucus.setBackgroundResource(R.drawable.abc_oval_gg_blue);
				}
				// The prefix "回复" is two characters, so the target nickname starts at index 2;
				// e.g. nickname "Lily" and content "hi" give "回复Lily:hi" with both spans covering
				// 2 to 6.
				msp = new SpannableString("回复" + subit.getTonickname() + ":"
						+ subit.getContent());
				msp.setSpan(new ClickableSpan() {
					        @Override
					        public void onClick(View widget) {
					        	PersonActivity.startPersonInfoAct(context, subit.getToid());
					        }
					    }, 2,
					    2 + subit.getTonickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 2,
						2 + subit.getTonickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);				
				holder.txt_sign.setText(msp);
				// Without a movement method the ClickableSpan would not receive taps.
				holder.txt_sign.setMovementMethod(LinkMovementMethod.getInstance());
				holder.txt_time.setText(DateUtils.formatDate(subit.getDatetime()));
				// Reply rows never show a divider.
				holder.buttom_line.setVisibility(View.GONE);
			}
		}
		
		// Both the row and its text report the bound position; the callback passed to the
		// constructor is required, as it is called without a null check.
		holder.container_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onclickReply.onclickReply(position);
			}
		});
		holder.txt_sign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onclickReply.onclickReply(position);
			}
		});
		return view;
	}
	
	/**
	 * Receives the adapter position of the tapped row, which indexes mList directly.
	 */
	public interface OnclickReply{
		public void onclickReply(int position);
	}
	
	class ViewHold {
		RelativeLayout container_layout,rl_foucus;
		RoundedImageView foucus_person;
		TextView person_name,txt_sign,txt_time,buttom_line;
	}
}

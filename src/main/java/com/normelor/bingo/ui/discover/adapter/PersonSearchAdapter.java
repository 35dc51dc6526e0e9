/*
 * Binds person search results into list rows that show avatar, nickname and an "ID:"-prefixed user
 * id, with an oval background and line colour picked by sex, and the current keyword drawn in
 * yellow inside the name and id. The caller sets the keyword through setKeywords and then
 * refreshes the list; getView reads it on every bind, so rows drawn before a change keep the old
 * highlight until they are bound again.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.discover.bean.Personinfo;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonSearchAdapter extends BaseListAdapter<Personinfo> {

	private Context mContext;
	/**
	 * Empty by default, which switches highlighting off; null is treated as off as well.
	 */
	private String keywords="";
	/**
	 * Rebuilt for each highlighted text view and carries nothing from one row to the next.
	 */
	private SpannableString msp=null;
	public PersonSearchAdapter(Context context) {
		super(context);
		this.mContext=context;
	}
	
	public void setKeywords(String words){
		this.keywords=words;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Personinfo person=mList.get(position);
		ViewHolder holder;
		if (view==null) {
			view=LayoutInflater.from(mContext).inflate(R.layout.dis_person_search_item, null);
			holder=new ViewHolder();
			holder.rl_person=(RelativeLayout) view.findViewById(R.id.rl_person);
			holder.dis_person=(RoundedImageView) view.findViewById(R.id.dis_person);
			holder.person_name=(TextView) view.findViewById(R.id.person_name);
			holder.line_color=(TextView) view.findViewById(R.id.line_color);
			holder.userId=(TextView) view.findViewById(R.id.userId);
			view.setTag(holder);
		}
		holder=(ViewHolder) view.getTag();
		holder.dis_person.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.dis_person.setCornerRadius(AppManager.dpToPx(mContext, 65.0F));
		// The default head image is set before the loader call so a reused row does not keep the
		// previous person's avatar while the new one loads.
		holder.dis_person.setImageResource(R.drawable.use_head);
		if (person!=null) {
			 String personUrl= UserManager.getInstance().encryptByUnicode(person.getIcon());
			 Logger.getInstance().log(person.getUserid()+"  personUrl : "+personUrl);
			ImageLoader.getInstance().displayImage(personUrl, holder.dis_person);
    		// Plain text is set first on every bind, which also drops spans left on a recycled
    		// row; the highlight below rebuilds from this text.
    		holder.person_name.setText(person.getNickname());
    		holder.userId.setText("ID:"+person.getUserid());
    		// Only the string "1" selects the pink style; any other value, null included, falls to
    		// blue.
    		if ("1".equals(person.getSex())) {
    			holder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
    			holder.line_color.setBackgroundResource(R.color.gg_pink_can);
			}else{
				holder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
				holder.line_color.setBackgroundResource(R.color.gg_blue_can);
			}
    		
    		// highlight the search keyword in the nickname and the ID
    		if (keywords!=null && !"".equals(keywords)) {
    			// The contains check guarantees indexOf is non-negative; e.g. nickname "Annabel"
    			// with keyword "nab" gives start 2 and end 5.
    			if(person.getNickname().contains(keywords)){
    				int start=person.getNickname().indexOf(keywords);
    				int end=start+keywords.length();
    				 msp=new  SpannableString(holder.person_name.getText().toString());
    		        msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gg_yellow_main)), start , end ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE ); 

    		        holder.person_name.setText(msp);
    			}
    			if (person.getUserid().contains(keywords)) {
    				// Offsets come from the shown text, which includes the "ID:" prefix; e.g. user
    				// id "10086" and keyword "08" give text "ID:10086", start 5 and end 7.
    				int start=holder.userId.getText().toString().indexOf(keywords);
    				int end=start+keywords.length();
    				 msp=new  SpannableString(holder.userId.getText().toString());
    				 msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gg_yellow_main)), start , end ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE ); 
    				 holder.userId.setText(msp);
				}
			}
		}
		
		
		return view;
	}


	class ViewHolder{
		  RoundedImageView dis_person;
		  TextView person_name,line_color,userId;
		  RelativeLayout rl_person;
	}
}

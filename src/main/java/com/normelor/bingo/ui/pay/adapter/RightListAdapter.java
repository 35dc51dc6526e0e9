/*
 * Shows a list of RechargeBean items as rows in a list view. Each row shows an icon loaded through
 * ImageLoader, a title, an optional subtitle tag, and a price on a check box whose background
 * follows the item's checked flag. Rows are recycled through a ViewHold kept as the view's tag. A
 * tap on the price box is passed by position to the TextCallback, and setList refreshes the data
 * in place and redraws.
 */
package com.normelor.bingo.ui.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.pay.bean.RechargeBean;
import com.normelor.bingo.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RightListAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<RechargeBean> mList;
	private String mWay;

	public RightListAdapter(Context context , List<RechargeBean> list , String way , boolean isCoin){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		mList = list;
		mWay = way;
	}

	public void setWay(String way) {
		mWay = way;
	}

	/**
	 * 设置数据
	 */
	public void setList(List<RechargeBean> list) {
		// Copies into the existing list rather than replacing it, so a list passed to the
		// constructor is emptied and refilled in place; the argument is copied before clear(), so
		// it may be the same object as that list.
		if (mList != null) {
			List<RechargeBean> copy = new ArrayList<RechargeBean>(list);
			mList.clear();
			mList.addAll(copy);
		} else {
			mList = new ArrayList<RechargeBean>();
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, but getItem and getView read mList directly, so they
		// assume it is non-null.
		return mList != null ? mList.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RechargeBean bean = mList.get(position);
		ViewHold hold = null;
		// A new row is inflated and its views are cached in a holder. A recycled row gets its
		// holder back from the tag, so every convertView handed back must be one that this method
		// built.
		if (convertView == null) {
            hold = new ViewHold();
            // The layout is inflated with a null parent, so the layout params on the XML root are
            // not applied.
            convertView = inflater.inflate(R.layout.right_listview_item, null);
            hold.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
            hold.coin_count = (TextView) convertView.findViewById(R.id.coin_count);
            hold.btn_choose = (CheckBox) convertView.findViewById(R.id.btn_choose);
            hold.txt_tag = (TextView) convertView.findViewById(R.id.txt_tag);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
		// A null entry skips all binding, and the row keeps whatever its views already show.
		if (bean != null){

            // The icon string goes through UserManager.encryptByUnicode, and the result is used as
            // the image URI.
            String unicode = UserManager.getInstance().encryptByUnicode(bean.getIco());

            ImageLoader.getInstance().displayImage(unicode, hold.img_1);

            // Only the background drawable reflects selection; the CheckBox's own checked state is
            // not set here.
            if (bean.isChecked()){
                hold.btn_choose.setBackgroundResource(R.drawable.tuo_yuan_y);
            }else {
                hold.btn_choose.setBackgroundResource(R.drawable.tuo_yuan_huang_black);
            }

            hold.coin_count.setText(bean.getTitle());

            String subtitle = bean.getSubtitle();
			// Both branches set the visibility because rows are reused. An empty subtitle uses
			// GONE, so the tag takes up no space.
			if (!AppUtils.isEmptyString(subtitle)){
				hold.txt_tag.setText(subtitle);
				hold.txt_tag.setVisibility(View.VISIBLE);
			}else {
				hold.txt_tag.setVisibility(View.GONE);
			}

            // The money string is shown as it is; for example, "6" becomes "¥ 6".
            hold.btn_choose.setText("¥ " + bean.getMoney());

            // A new listener is attached on every bind and captures this bind's position, so a
            // reused row reports its current item. The flag is always true, and textcallback is
            // called without a null check, so it must be set before any row can be tapped.
            hold.btn_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textcallback.onListen(position, true);
                }
            });

        }
		return convertView;
	}
	
	class ViewHold {
		ImageView img_1;
		TextView coin_count;
		TextView txt_tag;
		CheckBox btn_choose;
    }
	
	/**
	 * The one receiver for price-box taps, assigned through setTextCallback.
	 */
	private TextCallback textcallback;
	
	public interface TextCallback  
    { 
        public void onListen(int position, boolean flag); 
    }
	
    public void setTextCallback (TextCallback listener){ 
        textcallback = listener; 
    }
}

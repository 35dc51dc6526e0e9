/*
 * Fills point_detail_item rows from the PointDetailBean entries in the inherited mList, reusing
 * each row's views through a ViewHolder kept as its tag. The sign of the bean's number sets the
 * text prefix and the color, and its show flag hides or reveals the content layout.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.ui.user.bean.PointDetailBean;
import com.normelor.bingo.utils.log.Logger;

public class PointDetailAdapter extends BaseListAdapter<PointDetailBean> {

	public PointDetailAdapter(Context context) {
		super(context);
	}
	class ViewHolder {
		RelativeLayout conent_layout;
		TextView title, datetime,named;
	}
	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// Inflate and look up the views only when there is no recycled row to reuse.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.point_detail_item, null);
			holder = new ViewHolder();
			holder.conent_layout = (RelativeLayout) view
					.findViewById(R.id.conent_layout);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.datetime = (TextView) view.findViewById(R.id.datetime);
			holder.named = (TextView) view.findViewById(R.id.named);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		PointDetailBean pb = mList.get(i);
		Logger.getInstance().log("PointDetailBean : "+pb.toString());
		if (pb != null) {
			holder.title.setText(pb.getTitle());
			holder.datetime.setText(pb.getDatetime());
			// Number must parse as a double or this throws; "5" shows "+5" followed by named,
			// while "0" or "-3" takes the else branch and gets no plus.
			if(Double.parseDouble(pb.getNumber()) > 0){
				holder.named.setText("+"+pb.getNumber()+pb.getNamed());
				holder.named.setTextColor(Color.parseColor("#FF1B64"));
			}else{
				holder.named.setTextColor(Color.parseColor("#53E49A"));
				holder.named.setText(pb.getNumber()+pb.getNamed());
			}
			 
			// The flag is inverted: isShow true hides the layout, false shows it.
			if (!pb.isShow()) {
				holder.conent_layout.setVisibility(View.VISIBLE);
			} else {
				holder.conent_layout.setVisibility(View.GONE);
			}
		}
		return view;
	}
}

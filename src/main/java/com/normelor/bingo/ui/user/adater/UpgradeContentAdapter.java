/*
 * Lists upgrade message strings, one per upgrade_list_item row, reusing each row's TextView
 * through a ViewHolder stored as its tag.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelor.bingo.R;

import java.util.List;

/**
 * 升级提示内容
 */
public class UpgradeContentAdapter extends BaseAdapter {
	/*
	 * upgradeList 内封装文字
	 */
	private List<String> upgradeList;	
	private Context mContext;

	public UpgradeContentAdapter(Context mContext,List<String> upgradeList) {
		this.upgradeList = upgradeList;
		this.mContext = mContext;
	}

	/**
	 * The list must be non-null: its size is read without a check.
	 */
	@Override
	public int getCount() {

		return upgradeList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return upgradeList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the row id.
		return arg0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// Inflate and look up the text view only when no recycled row is given.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.upgrade_list_item, null);
			holder = new ViewHolder();
			holder.upgrade_content = (TextView) view
					.findViewById(R.id.upgrade_content);			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String upgradeStr = upgradeList.get(i);
		// Null entries are not written to the row.
		if (upgradeStr != null) {
			holder.upgrade_content.setText(upgradeStr);
		}
		return view;
	}
	class ViewHolder {
		TextView upgrade_content;		
	}
}

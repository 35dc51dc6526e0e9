/*
 * Shows each string from the inherited mList in a sign_list_item row, tinting its text with one of
 * four colors picked at random.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;

import java.util.Random;

public class SignListAdapter extends BaseListAdapter<String> {

	private String name;
	private Random random = new Random();
	/**
	 * Color resource ids, indexed by the random pick in getView.
	 */
	private int[] colors = { R.color.gg_blue_can, R.color.gg_zise_can,
			R.color.gg_pink_can, R.color.gg_yellow_main };

	public SignListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		ViewHold hold = null;
		String t = mList.get(i);
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.sign_list_item, null);
			hold = new ViewHold();
			hold.sign_txt = (TextView) view.findViewById(R.id.sign_txt);
			view.setTag(hold);
		} else {
			hold = (ViewHold) view.getTag();
		}
		if (t != null) {
			// nextInt(4) yields 0 to 3, matching the four colors; a new pick on every bind means a
			// row can change color when scrolled back into view.
			int c = random.nextInt(4);
			hold.sign_txt.setText(t);
			hold.sign_txt.setTextColor(mContext.getResources().getColor(
					colors[c]));
		}
		return view;
	}

	class ViewHold {
		TextView sign_txt;
	}

}

/*
 * Fills gift_gridview_item cells from a list of GiftBean, showing the gift's image, title and
 * price with a fixed suffix, and hiding a divider on every third cell. Views are reused through a
 * ViewHold kept as the cell's tag.
 */
package com.normelor.bingo.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.user.bean.GiftBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SendGiftGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GiftBean> mList;

	public SendGiftGridAdapter(Context ct, List<GiftBean> list) {
		context = ct;
		inflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		} else {
			return 0;
		}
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
	public View getView(int position, View view, ViewGroup viewgroup) {
		ViewHold hold;
		GiftBean item = mList.get(position);
		if (view == null) {
			hold = new ViewHold();
			view = inflater.inflate(R.layout.gift_gridview_item, null);
			hold.img_gift = (ImageView) view.findViewById(R.id.img_gift);
			hold.gift_name = (TextView) view.findViewById(R.id.gift_name);
			hold.gift_money = (TextView) view.findViewById(R.id.gift_money);
			hold.line_1 = (TextView) view.findViewById(R.id.line_1);
			view.setTag(hold);
		} else {
			hold = (ViewHold) view.getTag();
		}
		if (item != null) {
			// Any exception while binding is printed and swallowed, so the cell is returned with
			// whatever was set before the failure.
			try {
				// The picture URL is passed through UserManager.encryptByUnicode before
				// ImageLoader fetches it into img_gift.
				String url = UserManager.getInstance().encryptByUnicode(
						item.getPicurl());

				ImageLoader.getInstance().displayImage(url, hold.img_gift);

				hold.gift_name.setText(item.getTitle());
				hold.gift_money.setText(item.getPrice() + "金币");
				// Positions 2, 5, 8 and so on give (position + 1) % 3 == 0 and hide line_1; every
				// other position shows it again, which recycled cells need.
				if ((position+1) % 3 == 0) {
					hold.line_1.setVisibility(View.GONE);
				} else {
					hold.line_1.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return view;
	}

	class ViewHold {
		ImageView img_gift;
		TextView gift_name, gift_money, line_1;
	}
}

/*
 * Fills topic rows with a cover image, title, description and participant count from TopicInfo
 * items, reusing row views through a holder stored in the view tag.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.discover.bean.TopicInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicAdapter extends BaseListAdapter<TopicInfo>{


	public TopicAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHold viewHold;
		if (view==null) {
			viewHold=new ViewHold();
			view=LayoutInflater.from(mContext).inflate(R.layout.topic_item, null);
			viewHold.topic_image=(ImageView) view.findViewById(R.id.topic_image);
			viewHold.title=(TextView) view.findViewById(R.id.title);
			viewHold.display=(TextView) view.findViewById(R.id.display);
			viewHold.join=(TextView) view.findViewById(R.id.join);
			view.setTag(viewHold);
		}else{
			viewHold=(ViewHold) view.getTag();
		}
		TopicInfo topicInfo=mList.get(position);
		// The address from getDispaly goes through encryptByUnicode before ImageLoader fetches it,
		// the same step the other adapters apply to avatar addresses.
		String image=UserManager.getInstance().encryptByUnicode(topicInfo.getDispaly());
		ImageLoader.getInstance().displayImage(image, viewHold.topic_image);
		viewHold.title.setText(topicInfo.getTitle());
		viewHold.display.setText(topicInfo.getDesc());
		// The count is followed by "人参加" (people taking part); e.g. a join value of 12 shows
		// "12人参加".
		viewHold.join.setText(topicInfo.getJoin()+"人参加");
		return view;
	}

	class ViewHold{
		ImageView topic_image;
		TextView title,display,join;
	}
}

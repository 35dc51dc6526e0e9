/*
 * Lists ManTopic discussion topics with an icon, title, description and participant count, and
 * opens the topic screen when the join button or the row itself is tapped. Rows are reused through
 * a ViewHolder tag. Both click handlers copy the topic's fields into a fresh TopicInfo and pass it
 * to DisTopicActivity.start, so both paths open the same screen with the same data.
 */
package com.normelor.bingo.ui.guoYuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.discover.bean.TopicInfo;
import com.normelor.bingo.ui.discover.view.DisTopicActivity;
import com.normelor.bingo.ui.guoYuan.bean.ManTopic;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *  话题列表
 */
public class GuoTopicAdapter extends BaseListAdapter<ManTopic>{

	class ViewHolder {
		RelativeLayout topic_item;
		ImageView topic_head;
		TextView topic_title;
		TextView topic_desc;
		TextView topic_join;
		TextView btn_join;		
	}
	
	public GuoTopicAdapter(Context context) {
		super(context);
	}

	/**
	 * Passes an initial list to BaseListAdapter, which supplies the mList read in getView.
	 */
	public GuoTopicAdapter(Context context, List<ManTopic> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An out-of-range position throws here; the cast only narrows the element type.
		final ManTopic topic = (ManTopic) mList.get(position);
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.guo_topic_item, null);
			holder = new ViewHolder();
			holder.topic_item = (RelativeLayout) convertView.findViewById(R.id.topic_item);
			holder.topic_head = (ImageView) convertView.findViewById(R.id.topic_head);
			holder.topic_title = (TextView) convertView.findViewById(R.id.topic_title);
			holder.topic_desc = (TextView) convertView.findViewById(R.id.topic_desc);
			holder.topic_join = (TextView) convertView.findViewById(R.id.topic_join);
			holder.btn_join = (TextView)convertView.findViewById(R.id.btn_join);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null topic leaves the row's views as the recycled row last showed them.
		if(topic != null){
			String icon = UserManager.getInstance().encryptByUnicode(topic.getIcon());
			ImageLoader.getInstance().displayImage(icon, holder.topic_head);
			holder.topic_title.setText(topic.getTitle());
			holder.topic_desc.setText(topic.getDesc());
			// The count is shown with a participant suffix, e.g. join 12 gives "12人参与".
			holder.topic_join.setText(topic.getJoin()+"人参与");
			
			// Listeners are set again on each bind so a recycled row opens its current topic, not
			// the one it showed before.
			holder.btn_join.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The TopicInfo is built at click time from the topic captured when the row
					// was bound.
					TopicInfo t = new TopicInfo();
					t.setId(topic.getId());
					t.setTitle(topic.getTitle());
					t.setDispaly(topic.getIcon());
					t.setDispaly(topic.getDispaly());
					t.setDesc(topic.getDesc());
					t.setJoin(topic.getJoin());
					DisTopicActivity.start(mContext, t);
				}
			});
			holder.topic_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TopicInfo t = new TopicInfo();
					t.setId(topic.getId());
					t.setTitle(topic.getTitle());
					t.setDispaly(topic.getIcon());
					t.setDispaly(topic.getDispaly());
					t.setDesc(topic.getDesc());
					t.setJoin(topic.getJoin());
					DisTopicActivity.start(mContext, t);
				}
			});
		}
		return convertView;
	}

	

}

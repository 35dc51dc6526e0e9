/*
 * Lays out topics two per RecyclerView row. getItemCount returns the list size halved and rounded
 * up. onBindViewHolder takes the pair for its row, fills the left cell, and fills or hides the
 * right one. Tapping a cell builds a TopicInfo from that TopicBean when tapped and opens
 * DisTopicActivity with it. updateData refills the constructor's list in place, passes the
 * argument's toString() to a_2.a().a, and redraws.
 */
package com.normelor.bingo.ui.guoYuan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.b.e;
import com.normelor.bingo.ui.discover.bean.TopicInfo;
import com.normelor.bingo.ui.discover.view.DisTopicActivity;
import com.normelor.bingo.ui.guoYuan.bean.TopicBean;
import com.normelor.bingo.utils.c.a_2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
    private Context mContext;
    private List<TopicBean> mList;
    /**
     * Row count cached by getItemCount and recomputed on each call.
     */
    private int sumCount;
    public TopicAdapter(Context context, List<TopicBean> list) {
        this.mContext =context;
        this.mList = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int sumPos;
        // Topics remaining after the 2 * position earlier ones, never below 0, then capped at 2 on
        // the next line. With 3 topics, row 1 gives 3 - 2 = 1 and the slice is subList(2, 3).
        if(mList.size()-position*2<0){
            sumPos=0;
        }else{
            sumPos=mList.size()-position*2;
        }
        int endIndex = sumPos < 2 ? sumPos : 2;
        // Indexes 2 * position and 2 * position + 1 hold the left and right topic of this row.
        final List<TopicBean> tempList = mList.subList(position*2, endIndex+position*2);
        if(tempList.size()>0) {
            String imgurl1 = e.a().c(tempList.get(0).getDispaly());
            ImageLoader.getInstance().displayImage(imgurl1, holder.ivTopic1);
            holder.tvTopic1.setText("" + tempList.get(0).getTitle());
            // The join count is followed by the literal suffix 人参与, "people taking part".
            holder.tvJoin1.setText(tempList.get(0).getJoin() + "人参与");
            holder.llTopic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The TopicInfo is built only at tap time, from the slice captured for this
                    // bind.
                    TopicInfo info = new TopicInfo();
                    info.setId(tempList.get(0).getId());
                    info.setTitle(tempList.get(0).getTitle());
                    info.setDispaly(tempList.get(0).getIcon());
                    info.setDispaly(tempList.get(0).getDispaly());
                    info.setDesc(tempList.get(0).getDesc());
                    info.setJoin(tempList.get(0).getJoin());
                    DisTopicActivity.start(mContext, info);

                }
            });
            // The image and its container are both toggled because the holder may come from a row
            // with a different number of topics.
            if (tempList.size() > 1) {
                holder.ivTopic2.setVisibility(View.VISIBLE);
                holder.llTopic2.setVisibility(View.VISIBLE);
                holder.llTopic2.setClickable(true);
                String imgurl2 = e.a().c(tempList.get(1).getDispaly());
                ImageLoader.getInstance().displayImage(imgurl2, holder.ivTopic2);
                holder.tvTopic2.setText("" + tempList.get(1).getTitle());
                holder.tvJoin2.setText(tempList.get(1).getJoin() + "人参与");
                holder.llTopic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicInfo info = new TopicInfo();
                        info.setId(tempList.get(1).getId());
                        info.setTitle(tempList.get(1).getTitle());
                        info.setDispaly(tempList.get(1).getIcon());
                        info.setDispaly(tempList.get(1).getDispaly());
                        info.setDesc(tempList.get(1).getDesc());
                        info.setJoin(tempList.get(1).getJoin());
                        DisTopicActivity.start(mContext, info);
                    }
                });
            } else {
                holder.ivTopic2.setVisibility(View.INVISIBLE);
                holder.llTopic2.setVisibility(View.INVISIBLE);
                holder.llTopic2.setClickable(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // ceil(size / 2): 4 topics give 2 rows, 5 give floor(2.5) + 1 = 3, and an empty list gives
        // 0.
        if(mList.size()%2==0){
            sumCount = mList.size() / 2;
        }else{
            sumCount = (int) Math.floor((double)mList.size()/2) + 1;
        }
        return sumCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llTopic1;
        ImageView ivTopic1;
        TextView tvTopic1;
        TextView tvJoin1;

        LinearLayout llTopic2;
        ImageView ivTopic2;
        TextView tvTopic2;
        TextView tvJoin2;
        public ViewHolder(View itemView) {
            super(itemView);
            llTopic1 = (LinearLayout) itemView.findViewById(R.id.ll_topic1);
            ivTopic1 = (ImageView) itemView.findViewById(R.id.iv_topic1);
            tvTopic1 = (TextView) itemView.findViewById(R.id.tv_topic1);
            tvJoin1 = (TextView) itemView.findViewById(R.id.tv_join1);

            llTopic2 = (LinearLayout) itemView.findViewById(R.id.ll_topic2);
            ivTopic2 = (ImageView) itemView.findViewById(R.id.iv_topic2);
            tvTopic2 = (TextView) itemView.findViewById(R.id.tv_topic2);
            tvJoin2 = (TextView) itemView.findViewById(R.id.tv_join2);
        }
    }
    public void updateData(List<TopicBean> mList1) {
        // Copying before clear keeps the call working when the argument is mList itself. A null
        // argument throws NullPointerException here, before anything is cleared.
        List<TopicBean> copy = new ArrayList<>(mList1);
        mList.clear();
        mList.addAll(copy);
        // This receives the argument's toString(), which holds the same elements mList now holds.
        a_2.a().a(mList1.toString());
        notifyDataSetChanged();
    }
}

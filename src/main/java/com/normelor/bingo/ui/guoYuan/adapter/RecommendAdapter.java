/*
 * Binds one RecommendBean per RecyclerView item, showing an avatar, a badge and the nickname.
 * onCreateViewHolder inflates item_recommend, and the holder caches its three views.
 * onBindViewHolder fills those views from mList and makes both the avatar and the name open the
 * user's profile. updateData refills the list handed to the constructor in place and redraws
 * everything.
 */
package com.normelor.bingo.ui.guoYuan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.b.e;
import com.normelor.bingo.ui.guoYuan.bean.RecommendBean;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.bumptech.glide.c_2;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    private Context mContext;
    private List<RecommendBean> mList;

    public RecommendAdapter(Context context, List<RecommendBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RecommendBean recommend = mList.get(position);
        String headImg = e.a().c(recommend.getDispaly());
        c_2.b(mContext)
                .a(headImg)
                .a(holder.ivHeader);
        // Only the string "1" shows the badge; otherwise it is INVISIBLE, so it keeps its space in
        // the layout.
        if(("1").equals(recommend.getIsvip())){
            holder.ivVip.setVisibility(View.VISIBLE);
        }else{
            holder.ivVip.setVisibility(View.INVISIBLE);
        }
        // Concatenating with "" shows a null nickname as the text "null" instead of passing null
        // to setText.
        holder.tvname.setText(""+recommend.getNickname());
        // Listeners are set on every bind, so a recycled holder never opens the profile of the
        // item it showed before.
        holder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, recommend.getUserid());
            }
        });
        holder.tvname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, recommend.getUserid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<RecommendBean> mList1) {
        // Taking a snapshot first keeps the call working when it is given the adapter's own list.
        // The constructor's list is cleared and refilled, so whoever passed it sees the change. A
        // null argument throws NullPointerException.
        List<RecommendBean> copy = new ArrayList<>(mList1);
        mList.clear();
        mList.addAll(copy);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;
        public ImageView ivVip;
        public ImageView ivHeader;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = (TextView) itemView.findViewById(R.id.tv_name);
            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
        }
    }
}

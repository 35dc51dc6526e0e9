/*
 * Shows one VideoBean per RecyclerView item: the thumbnail, the uploader's round avatar on a pink
 * or blue oval chosen by sex, and the nickname. onBindViewHolder reads both the video's info and
 * its user info. Tapping the thumbnail area starts PlayOnVideoActivity with the video link and the
 * uploader's details. Tapping the avatar or the name opens the uploader's profile. updateData
 * refills the constructor's list in place and redraws.
 */
package com.normelor.bingo.ui.guoYuan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.b.e;
import com.normelor.bingo.ui.guoYuan.bean.VideoBean;
import com.normelor.bingo.ui.guoYuan.view.PlayOnVideoActivity;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.c_2;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder>  {
    private Context mContext;
    private List<VideoBean> mList;

    public VideoAdapter(Context context, List<VideoBean> list) {
        mContext = context;
        mList =  list;
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bean needs non-null video info and user info, since both are dereferenced without
        // checks here and in the click handlers.
        final VideoBean video = mList.get(position);
        String imgUrl = e.a().c(video.getVideoinfo().getThumbnail());
        ImageLoader.getInstance().displayImage(imgUrl, holder.ivIcon);

        String headUrl = e.a().c(video.getUserinfo().getIcon());
        ImageLoader.getInstance().displayImage(headUrl,holder.ivHeader);

        // Only sex "1" picks the pink oval; any other value, null included, picks the blue one.
        if(("1").equals(video.getUserinfo().getSex())){
            holder.ivHeader.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
        }else{
            holder.ivHeader.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
        }
        holder.ivHeader.setCornerRadius(c_2.a(mContext, 30.0f));
        holder.ivHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);

        holder.tvName.setText(""+video.getUserinfo().getNickname());
        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is computed at tap time from the bean captured for this bind. The
                // activity gets the raw getIcon() value, not the string e.a().c returns for it.
                String videoUrl = e.a().c(video.getVideoinfo().getOriginal());
                PlayOnVideoActivity.start(mContext, videoUrl, video.getUserinfo().getUserid(),
                                          video.getId(),video.getUserinfo().getSex(),video.getUserinfo().getAge(),
                                          video.getUserinfo().getIcon(),video.getUserinfo().getNickname());
            }
        });
        holder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, video.getUserinfo().getUserid());
            }
        });
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, video.getUserinfo().getUserid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<VideoBean> mList1) {
        // Copying before clear keeps the call working when it is given mList itself. The
        // constructor's list is changed in place, and a null argument throws NullPointerException.
        List<VideoBean> copy = new ArrayList<>(mList1);
        mList.clear();
        mList.addAll(copy);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout iconLayout;
        ImageView ivIcon;
        /**
         * Typed as RoundedImageView so onBindViewHolder can set its corner radius.
         */
        RoundedImageView ivHeader;
        TextView tvName;
        public ViewHolder(View itemView) {
            super(itemView);
            iconLayout = (RelativeLayout)itemView.findViewById(R.id.icon_layout);
            ivIcon = (ImageView)itemView.findViewById(R.id.iv_icon);
            ivHeader = (RoundedImageView)itemView.findViewById(R.id.iv_header);
            tvName = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }
}

/*
 * Backs a list of guide entries whose rows each show an icon, a title, a subtitle and up to three
 * full-width pictures that fold open or shut on tap. getView inflates a row once, caches its child
 * views in a Holder kept as the row's tag, and then binds the Strategy at that position. The
 * Strategy's spread flag decides both the arrow drawable and whether the pictures show. Tapping a
 * row flips that flag on the shared Strategy object and calls notifyDataSetChanged, so the
 * ListView rebinds every visible row from the same list. setLayoutParams sizes each picture from
 * its drawable's bounds.
 */
package com.normelor.bingo.ui.guoYuan.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.guoYuan.bean.Strategy;
import com.bumptech.glide.Glide;

import java.util.List;

public class StrategyAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is stored as passed, not copied, so changes the caller makes to it show up after
     * the next notifyDataSetChanged.
     */
    private List<Strategy> strategyList;

    @Override
    public int getCount() {
        return strategyList.size();
    }

    @Override
    public Object getItem(int position) {
        return strategyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so an id stays tied to an entry only while the list
        // order stays the same.
        return position;
    }
    public StrategyAdapter(Context context, List<Strategy> list) {
        mContext = context;
        strategyList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Final so the click listener below can see it, though the listener only uses the captured
        // Strategy.
        final Holder holder;

        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null parent, so layout_* attributes on the item layout's root are
            // not applied and the ListView supplies the row's params.
            convertView=LayoutInflater.from(mContext).inflate(R.layout.strategy_list_item,null);
            holder.container_layout=(RelativeLayout)convertView.findViewById(R.id.container_layout);
            holder.raiders_head_icon=(ImageView)convertView.findViewById(R.id.raiders_head_icon);
            holder.raiders_icon=(ImageView)convertView.findViewById(R.id.raiders_icon);
            holder.raiders_text=(TextView)convertView.findViewById(R.id.raiders_text);
            holder.raiders_text_pro=(TextView)convertView.findViewById(R.id.raiders_text_pro);
            holder.raiders_arrow=(ImageView)convertView.findViewById(R.id.raiders_arrow);
            holder.raiders_content01=(ImageView)convertView.findViewById(R.id.raiders_content01);
            holder.raiders_content02=(ImageView)convertView.findViewById(R.id.raiders_content02);
            holder.raiders_content03=(ImageView)convertView.findViewById(R.id.raiders_content03);
            // Storing the holder on the tag lets a recycled convertView skip all of the
            // findViewById lookups above.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Strategy strategy= strategyList.get(position);
        holder.raiders_icon.setImageResource(strategy.getRaiders_icon());
        holder.raiders_text.setText(strategy.getRaiders_text());
        holder.raiders_text_pro.setText(strategy.getRaiders_text_pro());
        if(strategy.isSpread()){
            holder.raiders_arrow.setImageResource(R.drawable.raiders_arrow_close);
        }else{
            holder.raiders_arrow.setImageResource(R.drawable.raiders_arrow_open);
        }
        // Only the first row shows the head icon. Every other row must hide it explicitly, or a
        // view recycled from position 0 would keep showing it.
        if(position==0){
            holder.raiders_head_icon.setVisibility(View.VISIBLE);
        } else {
            holder.raiders_head_icon.setVisibility(View.GONE);
        }

        // The content length picks how many of the three picture slots are used, and slots not
        // needed are set GONE so a recycled row that once held more pictures shows no stale ones.
        // A length outside 1 to 3 matches no branch and leaves the slots as the recycled view had
        // them.
        if(strategy.getContent().length==1){
            Glide.with(mContext).load(strategy.getContent()[0]).into(holder.raiders_content01);
            holder.raiders_content02.setVisibility(View.GONE);
            holder.raiders_content03.setVisibility(View.GONE);
            if(strategy.isSpread()){
                holder.raiders_content01.setVisibility(View.VISIBLE);
            }else{
                holder.raiders_content01.setVisibility(View.GONE);
            }
            // Sizing runs even while the picture is GONE, so the height is already right when the
            // row is expanded.
            setLayoutParams(strategy.getContent()[0],holder.raiders_content01);
        }else if(strategy.getContent().length==2){
            Glide.with(mContext).load(strategy.getContent()[0]).into(holder.raiders_content01);
            Glide.with(mContext).load(strategy.getContent()[1]).into(holder.raiders_content02);
            holder.raiders_content03.setVisibility(View.GONE);
            if(strategy.isSpread()){
                holder.raiders_content01.setVisibility(View.VISIBLE);
                holder.raiders_content02.setVisibility(View.VISIBLE);
            }else{
                holder.raiders_content01.setVisibility(View.GONE);
                holder.raiders_content02.setVisibility(View.GONE);
            }
            setLayoutParams(strategy.getContent()[0],holder.raiders_content01);
            setLayoutParams(strategy.getContent()[1],holder.raiders_content02);

        }else if(strategy.getContent().length==3){
            Glide.with(mContext).load(strategy.getContent()[0]).into(holder.raiders_content01);
            Glide.with(mContext).load(strategy.getContent()[1]).into(holder.raiders_content02);
            Glide.with(mContext).load(strategy.getContent()[2]).into(holder.raiders_content03);
            if(strategy.isSpread()){
                holder.raiders_content01.setVisibility(View.VISIBLE);
                holder.raiders_content02.setVisibility(View.VISIBLE);
                holder.raiders_content03.setVisibility(View.VISIBLE);
            }else{

                holder.raiders_content01.setVisibility(View.GONE);
                holder.raiders_content02.setVisibility(View.GONE);
                holder.raiders_content03.setVisibility(View.GONE);
            }
            setLayoutParams(strategy.getContent()[0],holder.raiders_content01);
            setLayoutParams(strategy.getContent()[1],holder.raiders_content02);
            setLayoutParams(strategy.getContent()[2],holder.raiders_content03);

        }

        if(strategy.isSpread()){
            holder.raiders_arrow.setImageResource(R.drawable.raiders_arrow_close);
        }else{
            holder.raiders_arrow.setImageResource(R.drawable.raiders_arrow_open);
        }

        // A new listener is attached on every bind and captures this position's Strategy, so a
        // recycled row always toggles the entry it currently shows. Keeping the flag on the
        // Strategy, not on the view, lets the open or closed state survive scrolling.
        holder.container_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(strategy.isSpread()){
                    strategy.setSpread(false);
                    notifyDataSetChanged();
                }else{
                    strategy.setSpread(true);
                    notifyDataSetChanged();
                }

            }
        });

        return convertView;
    }

    // Sizes the view to full screen width, keeping the drawable's aspect ratio
    public void setLayoutParams(int resource, ImageView view){
        // inJustDecodeBounds makes decodeResource fill only outWidth and outHeight without
        // allocating pixels, so measuring costs no bitmap memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(mContext.getResources(),resource,options);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        // The target width is the whole display width in pixels, not the width of the list or row.
        int layoutWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Height scales by the same factor as width, using integer division. For example, a
        // 750×1000 drawable on a 1080-pixel-wide display gives 1000*1080/750 = 1440.
        int layoutHeight = imgHeight*layoutWidth/imgWidth;
        RelativeLayout.LayoutParams flParams = new RelativeLayout.LayoutParams(layoutWidth,layoutHeight);
        view.setLayoutParams(flParams);

    }

    /**
     * Holds one row's child views. It is created once per inflated row and reused each time that
     * view is recycled.
     */
    class Holder {

        RelativeLayout container_layout;
        ImageView raiders_head_icon;
        ImageView raiders_icon;
        TextView raiders_text;
        TextView raiders_text_pro;
        ImageView raiders_arrow;
        ImageView raiders_content01;
        ImageView raiders_content02;
        ImageView raiders_content03;
    }
}

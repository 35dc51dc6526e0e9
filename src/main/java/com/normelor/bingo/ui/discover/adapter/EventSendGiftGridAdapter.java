/*
 * Grid adapter for one page of gifts that also keeps each gift's selection layer. Each bind
 * registers the row's contain_layout in UserManager's viewCache under the gift id.
 * EventSendGiftViewPageAdapter uses that cache to show the layer on the chosen gift and hide it on
 * all the others. The first cell's layer is instead driven by the bool flag set through
 * setFirstItemVisVisiable.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.user.bean.GiftBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 活动送礼的礼物网格适配器
 */

public class EventSendGiftGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<GiftBean> mList;
    /**
     * Selection state of position 0 only; the layers of the other cells are switched through
     * viewCache.
     */
    private Boolean bool = false;

    public EventSendGiftGridAdapter(Context context, List<GiftBean> mList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;
    }
    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Stores the flag and rebinds the grid, so the layer at position 0 is reset to match the flag.
     */
    public void setFirstItemVisVisiable(Boolean bool){
        this.bool = bool;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GiftBean item = mList.get(position);

        final ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = inflater.inflate(R.layout.event_gift_gridview_item, null);
            hold.contain_layout = (RelativeLayout) convertView.findViewById(R.id.contain_layout);
            hold.img_gift = (ImageView) convertView.findViewById(R.id.img_gift);
            hold.gift_name = (TextView) convertView.findViewById(R.id.gift_name);
            hold.gift_money = (TextView) convertView.findViewById(R.id.gift_money);
            hold.line_1 = (TextView) convertView.findViewById(R.id.line_1);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // Only position 0 is forced here; other positions keep whatever visibility their view last
        // had.
        if(position == 0 && bool){
            hold.contain_layout.setVisibility(View.VISIBLE);
        }else if(position == 0 && !bool){
            hold.contain_layout.setVisibility(View.GONE);
        }


        if(item != null) {
            // Registered on every bind, so this gift's key points at the view that is currently
            // showing it.
            UserManager.getInstance().viewCache.put(item.getGiftid(), hold.contain_layout);
            try {
                String urlPath = UserManager.getInstance().encryptByUnicode(item.getPicurl());
                ImageLoader.getInstance().displayImage(urlPath, hold.img_gift);
                hold.gift_name.setText(item.getTitle());
                hold.gift_money.setText(item.getPrice()+"金币");

                // Hides the divider on every fourth cell, at positions 3, 7, 11 and so on.
                if((position + 1) % 4 == 0){
                    hold.line_1.setVisibility(View.GONE);
                }else {
                    hold.line_1.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    class ViewHold {
        RelativeLayout contain_layout;
        ImageView img_gift;
        TextView gift_name,gift_money,line_1;
    }

}

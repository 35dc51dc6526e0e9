/*
 * Grid adapter that shows the thumbnails of one post's pictures. DiscoverPersonInfoAdapter uses it
 * for posts with three or more pictures. Each cell holds one ImageView cached in a ViewHold tag.
 * The cell loads its thumbnail through ImageLoader after passing the address through
 * encryptByUnicode. Clicks are handled by the GridView listener that the caller sets.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.discover.bean.Picinfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Picinfo> mList;

    public GridViewAdapter(Context context, List<Picinfo> mList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mList must be non-null here; getCount returns 0 for a null list, so getView is not
        // reached in that case.
        final Picinfo item = mList.get(position);

        final ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = inflater.inflate(R.layout.dis_gridview_item, null);
            hold.img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        if(item != null) {
            // Sets the guoguo_man drawable before the asynchronous load, so a recycled cell does
            // not keep the previous picture while the new one is loading.
            hold.img_goods.setImageResource(R.drawable.guoguo_man);
            String urlPath = UserManager.getInstance().encryptByUnicode(item.getThumbnail());
            ImageLoader.getInstance().displayImage(urlPath, hold.img_goods);

        }
        return convertView;
    }

    class ViewHold {
        ImageView img_goods;
    }

}

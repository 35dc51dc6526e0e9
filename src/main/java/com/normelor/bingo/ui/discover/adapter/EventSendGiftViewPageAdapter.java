/*
 * Pages a list of gift lists, with one GridView and EventSendGiftGridAdapter per page, and keeps
 * one selected gift across all pages. Page views are built once and cached in itemViewMap.
 * destroyItem leaves them in place, so instantiateItem reuses the cached view. A tap notifies the
 * TextCallback, clears the previous first-item selection, and then toggles every cached gift layer
 * so that only the tapped gift's layer is visible.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.user.bean.GiftBean;
import com.normelor.bingo.utils.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 活动送礼的礼物分页适配器
 */

public class EventSendGiftViewPageAdapter extends PagerAdapter {
    private Context context;
    private List<List<GiftBean>> mList;
    private TextCallback textcallback = null;
    /**
     * Adapters whose first cell is currently marked as selected; the map is cleared on every tap,
     * so it holds at most one entry.
     */
    private Map<String,EventSendGiftGridAdapter> adapterMap;
    /**
     * Page views by position; entries are never removed.
     */
    private Map<Integer, View> itemViewMap;

    public EventSendGiftViewPageAdapter(Context context, List<List<GiftBean>> mList,int toatl) {
        this.context = context;
        this.mList = mList;
        adapterMap = new HashMap<>();
        itemViewMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Logger.getInstance().log("instantiateItem   position: " + position);
        if(itemViewMap.get(position) == null) {
            View view = View.inflate(context, R.layout.activity_event_gift_gridview, null);
            final EventSendGiftGridAdapter adapter = new EventSendGiftGridAdapter(context,mList.get(position));
            GridView gridView = (GridView) view.findViewById(R.id.gift_gridview);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int id, long arg3) {
                    // Taps do nothing until setTextCallback has been called; id is the cell index
                    // within this page, not a gift id.
                    if (textcallback != null) {
                        adapter.setFirstItemVisVisiable(false);
                        textcallback.onGiftListen(position,id);
                        if(adapterMap.size()>0){
                            Set<String> listKey = adapterMap.keySet();
                            for (String key : listKey){
                                adapterMap.get(key).setFirstItemVisVisiable(false);
                            }
                            // Example: tapping cell 0 on page 1 stores page 1's adapter; any later
                            // tap resets that adapter's first cell and empties the map.
                            adapterMap.clear();
                        }

                        // The layer at position 0 is driven by the adapter flag, and
                        // setFirstItemVisVisiable rebinds the grid. Without setting the flag to
                        // true, that rebind would hide the layer that the viewCache loop below
                        // shows.
                        if(id == 0){
                            adapter.setFirstItemVisVisiable(true);
                            adapterMap.put(position+"",adapter);
                        }
                        // The gift id is compared, trimmed, against every key in viewCache, which
                        // spans all pages bound so far; the matching layer is shown and every
                        // other one is hidden.
                        String key = mList.get(position).get(id).getGiftid();
                        for (String id_key : UserManager.getInstance().viewCache.keySet()) {
                            if(key.trim().equals(id_key.trim())){
                                UserManager.getInstance().viewCache.get(id_key.trim()).setVisibility(View.VISIBLE);
                            }else {
                                UserManager.getInstance().viewCache.get(id_key.trim()).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            itemViewMap.put(position,view);
        }else {
            // The cached view can still be attached, because destroyItem does not remove it;
            // removing it first avoids adding a child that already has a parent, which ViewGroup
            // rejects.
            container.removeView(itemViewMap.get(position));
        }
        // Returns the view itself as the page key, which isViewFromObject matches by identity.
        container.addView(itemViewMap.get(position), ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        return itemViewMap.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public interface TextCallback{
        void onGiftListen(int position,int id);
    }

    public void setTextCallback(TextCallback listener){
        this.textcallback = listener;
    }

}

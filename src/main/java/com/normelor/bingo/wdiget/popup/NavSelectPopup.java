/*
 * Shows a right-aligned dropdown menu inside a full-screen popup, listing each label with its icon
 * and an optional red badge. The arrays from the constructor go through NavItemAdapter into an
 * XListView with pull refresh and load turned off. Tapping a row reports its position to the
 * OnChildClickListener and dismisses, while tapping outside the menu only dismisses. Show and
 * dismiss scale the menu from a pivot near its top right, and dismiss removes the window only
 * after the animation, ignoring repeat calls meanwhile.
 */
package com.normelor.bingo.wdiget.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.AnimationEndListener;
import com.normelor.bingo.common.OnChildClickListener;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.wdiget.listview.XListView;

public class NavSelectPopup extends PopupWindow {

    private Context context;
    private String[] items;
    private int[] icons;
    /**
     * May be null or shorter than items; a missing or false entry means no badge for that row.
     */
    private boolean[] badges;
    NavItemAdapter adapter;
    private boolean dismissing;
    private View contentView;
    private OnChildClickListener itemClickListener;

    public NavSelectPopup(Context context, String[] items, int[] icons) {
        // Without badges no row shows a red point.
        this(context, items, icons, null);
    }

    public NavSelectPopup(Context context, String[] items, int[] icons, boolean[] badges) {
        this.context = context;
        this.items = items;
        this.icons = icons;
        this.badges = badges;
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout layout;
        layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Right gravity puts the inflated menu against the right edge of the full-screen layout.
        layout.setGravity(Gravity.RIGHT);
        super.setContentView(layout);
        
        contentView = LayoutInflater.from(context).inflate(R.layout.nav_selecte_layout, null);
        layout.addView(contentView);
        
        adapter = new NavItemAdapter(context);
        final XListView listView = (XListView) contentView.findViewById(R.id.lv_pl);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // Subtracts the list's header count so the first data row is reported as 0.
                    itemClickListener.onItemClick(parent, view, position - listView.getHeaderViewsCount());
                }
                dismiss();
            }
        });
        
        // Height is 36 dp per label, capped at 200 dp: 4 labels give 144 dp, 7 give 252 dp and are
        // cut to 200, leaving the rest to scroll.
        int listHeight = AppManager.dpToPx(context, items.length * 36);
        if (listHeight > AppManager.dpToPx(context, 200)) {
            listHeight = AppManager.dpToPx(context, 200);
        }
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = listHeight;
        listView.setLayoutParams(lp);
        // Data is handed over after the listener and height are in place; the adapter's setData
        // triggers the redraw.
        adapter.setData(items, icons, badges);
        
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setClippingEnabled(false);
        this.setOutsideTouchable(true);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavSelectPopup.this.dismiss();
            }
        });

    }
    
    public void showAtTop(View parent) {
    	// Gravity top with a y offset of the status bar height places the menu just below the
    	// status bar.
    	showAtLocation(parent, Gravity.TOP, 0,  AppUtils.getStatusBarHeight(context));
	}

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
    	// Pivot at 80% of the width and 30% of the height, so the menu grows from near its top
    	// right.
    	ScaleAnimation showAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
    			Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.3f);
    	showAnimation.setDuration(200);
    	showAnimation.setFillAfter(true);
    	showAnimation.setInterpolator(new LinearInterpolator());
    	contentView.startAnimation(showAnimation);
		super.showAtLocation(parent, gravity, x, y);
	}
    
    @Override
    public void dismiss() {
		if (!dismissing) {
			dismissing = true;
			ScaleAnimation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.3f);
			anim.setDuration(200);
			anim.setFillAfter(true);
			anim.setInterpolator(new LinearInterpolator());
			anim.setAnimationListener(new AnimationEndListener() {
				
				@Override
				public void onAnimationEnd(Animation animation) {
					NavSelectPopup.super.dismiss();
					dismissing = false;
				}
			});
			contentView.startAnimation(anim);
		}
	}
    
    /**    
     * 点击事件监听
     *     
     */
    public void setOnItemClickListener(OnChildClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Caches each row's child views on the row via setTag so recycled rows skip findViewById.
     */
    class ItemViewHolder {
        View divider;
        ImageView icon;
        TextView label;
        View redPoint;
    }

    private class NavItemAdapter extends BaseAdapter {

        Context context;
        String[] labels;
        int[] icons;
        boolean[] badges;

        public NavItemAdapter(Context context) {
            this.context = context;
        }

        public void setData(String[] labels, int[] icons, boolean[] badges) {
            this.labels = labels;
            this.icons = icons;
            this.badges = badges;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            String item = labels[position];
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.nav_selecte_item, parent, false);
                holder = new ItemViewHolder();
                holder.divider = convertView.findViewById(R.id.v_line);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
                holder.label = (TextView) convertView.findViewById(R.id.tv_item);
                holder.redPoint = convertView.findViewById(R.id.iv_point);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // Only row 0 hides its divider, as nothing is drawn above it.
            if (position == 0) {
                holder.divider.setVisibility(View.GONE);
            }
            // The length check keeps a short badges array from being indexed past its end.
            if (badges != null && position < badges.length && badges[position]) {
                holder.redPoint.setVisibility(View.VISIBLE);
            } else {
                holder.redPoint.setVisibility(View.GONE);
            }
            // icons must hold drawable resource ids; getCount keeps position within both labels
            // and icons.
            holder.icon.setImageResource(icons[position]);
            holder.label.setText(item);
            return convertView;
        }

        @Override
        public int getCount() {
            // Rows are limited by the shorter array: 5 labels and 4 icons give 4 rows; either
            // array null gives 0.
            return labels != null && icons != null ? Math.min(labels.length, icons.length) : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for positions past the end of labels.
            return labels != null && position < labels.length ? labels[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

}

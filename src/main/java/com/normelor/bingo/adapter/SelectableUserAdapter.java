/*
 * Shows each UserInfo2 as a cell built in code: a round avatar in a frame with a tick badge at its
 * top-end corner, and the nickname underneath. The adapter never changes the select flag itself; a
 * tap only reports the position to ItemSelectListener. The tick is set only when getView binds, so
 * a flipped flag shows on screen only after the adapter redraws.
 */
package com.normelor.bingo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid cells of users, each an avatar with a tick when selected and the nickname below. The
 * selection is the users' own select flag; tapping a cell asks the listener to toggle it.
 */
public class SelectableUserAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same list instance the caller passed; changes to it show after notifyDataSetChanged.
     */
    private List<UserInfo2> users;
    private ItemSelectListener itemSelectListener;

    public SelectableUserAdapter(Context context, List<UserInfo2> users) {
        this.context = context;
        this.users = users;
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        itemSelectListener = listener;
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Cells are built once and recycled; the holder saved as the tag keeps the three views, so
        // rebinding needs no lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = buildCell(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo2 user = users.get(position);
        // Every bound field is set on each bind, so a recycled cell never keeps the previous
        // user's avatar, name or tick.
        ImageLoader.getInstance().displayImage(UserManager.getInstance().encryptByUnicode(user.getIcon()), holder.icon);
        holder.name.setText(user.getNickname());
        holder.tick.setVisibility(user.getSelect() ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures this position; keeping the old one would report the
        // position the cell showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (itemSelectListener != null) {
                    itemSelectListener.toggleSelect(position);
                }
            }
        });
        return convertView;
    }

    private View buildCell(ViewHolder holder) {
        // Sizes are dp scaled by density; e.g. at density 2.0 the avatar is 128 px square with
        // corner radius 64, the tick 40 px and the vertical padding 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        int iconSize = (int) (64 * density);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, (int) (6 * density), 0, (int) (6 * density));

        FrameLayout frame = new FrameLayout(context);
        holder.icon = new RoundedImageView(context);
        holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A radius of half the side turns the square avatar into a circle.
        holder.icon.setCornerRadius(iconSize / 2);
        holder.icon.setBackgroundColor(Color.LTGRAY);
        frame.addView(holder.icon, new FrameLayout.LayoutParams(iconSize, iconSize));
        holder.tick = new TextView(context);
        holder.tick.setText("\u2713");
        holder.tick.setTextColor(Color.WHITE);
        holder.tick.setBackgroundColor(Color.parseColor("#F35060"));
        holder.tick.setGravity(Gravity.CENTER);
        int tickSize = (int) (20 * density);
        // Added after the avatar, so it is drawn on top of it in the frame's top-end corner.
        frame.addView(holder.tick, new FrameLayout.LayoutParams(tickSize, tickSize, Gravity.TOP | Gravity.END));
        cell.addView(frame);

        holder.name = new TextView(context);
        // 12 in the default unit of sp; kept to one line, so long nicknames are cut.
        holder.name.setTextSize(12);
        holder.name.setSingleLine(true);
        holder.name.setGravity(Gravity.CENTER);
        cell.addView(holder.name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    private static class ViewHolder {
        RoundedImageView icon;
        TextView tick;
        TextView name;
    }

    /**
     * Asked to flip the selection of the user at position.
     */
    public interface ItemSelectListener {
        void toggleSelect(int position);
    }
}

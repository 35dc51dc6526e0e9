/*
 * Shows a list of strings as alternating white and yellow chat bubbles, like CharHiAdapter, but
 * plays a view animation from R.anim.woniu_list_item instead of endless animators. Row views are
 * reused through ViewHold, and each bind sets the text and background and starts the animation.
 */
package com.normelor.bingo.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelor.bingo.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 悄悄话适配器
 */

public class CharHiAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> mList;
    private Animation animation;
    private Map<Integer, Boolean> isFrist;

    public CharHiAdapter2(Context context, List<String> list) {

        inflater = LayoutInflater.from(context);
        mList = list;
        // Loaded once in the constructor and reused for every row rather than reloaded on each
        // bind.
        animation = AnimationUtils.loadAnimation(context, R.anim.woniu_list_item);
        isFrist = new HashMap<>();
    }

    @Override
    public int getCount() {

        // A null list reads as zero rows, so getItem and getView are never asked for one.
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

        ViewHold holder = null;
        if (convertView == null) {

            holder = new ViewHold();
            convertView = inflater.inflate(R.layout.chat_hi_item, null);
            holder.chatHiText = (TextView) convertView.findViewById(R.id.chatHiText);
            convertView.setTag(holder);
        } else {

            holder = (ViewHold) convertView.getTag();
        }
        holder.chatHiText.setText(mList.get(position));
        // Even positions are white and odd ones yellow, so position 4 gets bg_chat_white and
        // position 5 gets bg_chat_yellow.
        if (position % 2 == 0) {
            holder.chatHiText.setBackgroundResource(R.drawable.bg_chat_white);
        } else {

            holder.chatHiText.setBackgroundResource(R.drawable.bg_chat_yellow);
        }

        // Runs on every bind, recycled views included, so scrolling a row back into view replays
        // the animation.
        convertView.startAnimation(animation);

        return convertView;
    }

    class ViewHold {
        TextView chatHiText;

    }


}

/*
 * Shows a list of strings as chat bubbles that alternate between white and yellow backgrounds and
 * keep shaking. Row views are reused through ViewHold, and new views start their shake animators
 * once in showShakeAnim. Every bind sets the text and picks the background from the position.
 */
package com.normelor.bingo.ui.message.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelor.bingo.R;

import java.util.List;

/**
 * @description: 悄悄话适配器
 */

public class CharHiAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> mList;


    public CharHiAdapter(Context context, List<String> list) {

        inflater = LayoutInflater.from(context);
        mList = list;

    }

    @Override
    public int getCount() {

        // A null list counts as empty, so no row is ever requested and getItem and getView never
        // touch it.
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
            // Each new view gets its two endless animators once; a recycled view keeps its own.
            showShakeAnim(holder.chatHiText);
        } else {

            holder = (ViewHold) convertView.getTag();
        }
        holder.chatHiText.setText(mList.get(position));
        // Even positions get the white bubble and odd ones the yellow, so rows 0, 1, 2 go white,
        // yellow, white. Both branches set a background, so a recycled view never keeps the wrong
        // colour.
        if (position % 2 == 0) {
            holder.chatHiText.setBackgroundResource(R.drawable.bg_chat_white);
        } else {

            holder.chatHiText.setBackgroundResource(R.drawable.bg_chat_yellow);
        }

        return convertView;
    }

    class ViewHold {
        TextView chatHiText;

    }

    private void showShakeAnim(View scaleView) {
        // Rocks the view between -2 and 2 degrees every 100 ms, reversing on each repeat.
        // Integer.MAX_VALUE repeats of 100 ms come to roughly 6.8 years, so in practice it does
        // not stop.
        ObjectAnimator mTranslationAnim = ObjectAnimator.ofFloat(scaleView, "rotation", -2, 2);
        mTranslationAnim.setDuration(100);
        mTranslationAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mTranslationAnim.setRepeatCount(Integer.MAX_VALUE);
        mTranslationAnim.setRepeatMode(ValueAnimator.REVERSE);
        mTranslationAnim.start();

        // The x property sets the view's absolute left position in its parent, so this jitters it
        // between -1 and 1 pixel every 50 ms, twice the rotation's rate.
        ObjectAnimator mTranslationAnim2 = ObjectAnimator.ofFloat(scaleView, "x", -1, 1);
        mTranslationAnim2.setDuration(50);
        mTranslationAnim2.setInterpolator(new AccelerateDecelerateInterpolator());
        mTranslationAnim2.setRepeatCount(Integer.MAX_VALUE);
        mTranslationAnim2.setRepeatMode(ValueAnimator.REVERSE);
        mTranslationAnim2.start();
    }
}

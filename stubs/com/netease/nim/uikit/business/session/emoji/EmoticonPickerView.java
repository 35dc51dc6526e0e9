// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): emoticon picker: a grid of Unicode
// emoji and a delete key ("/DEL"), reported to the listener given to show().
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

public class EmoticonPickerView extends LinearLayout {

    private static final String DEL = "/DEL";
    /**
     * This stub shows one fixed grid of Unicode emoji, whose last cell reports DEL, and no sticker
     * tabs, unlike the UIKit picker, which pages its own emoji images and can add sticker
     * categories.
     */
    private static final String[] KEYS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE0E",
            "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83C\uDF39",
            "\u2764", "\uD83C\uDF89", "\uD83D\uDE4F", "\u232B"};

    private IEmoticonSelectedListener listener;
    private GridView grid;

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        if (grid == null) {
            grid = new GridView(getContext());
            grid.setNumColumns(8);
            grid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, KEYS));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (EmoticonPickerView.this.listener != null) {
                        boolean del = position == KEYS.length - 1;
                        EmoticonPickerView.this.listener.onEmojiSelected(del ? DEL : KEYS[position]);
                    }
                }
            });
            addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}

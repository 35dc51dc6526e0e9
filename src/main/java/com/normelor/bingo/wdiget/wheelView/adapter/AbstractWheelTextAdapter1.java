/*
 * Builds or reuses an item view, finds its TextView, sets the subclass's text for the index and
 * sizes it by whether the index is the fixed currentIndex. Each new text view it fills is also
 * recorded in a list the caller can read back. Subclasses supply getItemText and the item count;
 * registering data set observers does nothing here.
 */
package com.normelor.bingo.wdiget.wheelView.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Wheel adapter whose items are text. Item views come from itemResource (0 builds a plain
 * TextView); the text goes into the view with id itemTextResource, or into the item view itself.
 * The item at currentItem gets maxsize text, the others minsize.
 */
public abstract class AbstractWheelTextAdapter1 implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int emptyItemResourceId;
    protected int itemTextResourceId;
    private int currentIndex;
    private int maxsize;
    private int minsize;
    /** Every text view this adapter has filled, so callers can restyle the visible items. */
    private ArrayList<View> arrayList = new ArrayList<View>();

    protected AbstractWheelTextAdapter1(Context context) {
        // No layouts, current item 0 and 18 for both sizes, so every item has the same text size.
        this(context, 0, 0, 0, 18, 18);
    }

    protected AbstractWheelTextAdapter1(Context context, int itemResource, int emptyItemResource,
                                        int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.emptyItemResourceId = emptyItemResource;
        // Fixed at construction; nothing in this class changes it, so the large size stays on this
        // index whatever the wheel shows.
        this.currentIndex = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    /** Text of the item at index. */
    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Returns the list itself, so a caller sees views added by later getItem calls.
     */
    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes get no view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // An item resource of 0 builds the plain text view below; otherwise the layout is
            // inflated into the parent's layout params without being attached.
            convertView = itemResourceId == 0 ? newTextView() : inflater.inflate(itemResourceId, parent, false);
        }
        // With no text id set, the item view itself must be a TextView.
        TextView textView = itemTextResourceId == 0 ? (TextView) convertView
                : (TextView) convertView.findViewById(itemTextResourceId);
        // The contains check records each text view once even though recycled rows come back many
        // times.
        if (!arrayList.contains(textView)) {
            arrayList.add(textView);
        }
        textView.setText(getItemText(index));
        // The sizes are in sp, e.g. 24 for the current index and 18 for the rest.
        textView.setTextSize(index == currentIndex ? maxsize : minsize);
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // With no empty layout set and nothing to reuse, this returns null.
        if (convertView == null && emptyItemResourceId != 0) {
            convertView = inflater.inflate(emptyItemResourceId, parent, false);
        }
        return convertView;
    }

    // The items are fixed once the adapter is built, so there is nothing to observe.
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    private TextView newTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#585858"));
        // 8 dp of vertical padding around single-line text.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setLines(1);
        return textView;
    }
}

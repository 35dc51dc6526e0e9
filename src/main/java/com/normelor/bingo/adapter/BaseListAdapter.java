/*
 * Holds the shared list and answers count, item and id for list adapters; subclasses implement
 * only getView, reading mList and mContext.
 */
package com.normelor.bingo.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over mList; subclasses build the rows in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public BaseListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseListAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    /** Shows list (the same instance, not a copy). */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are never asked for a position.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when rows move.
        return position;
    }
}

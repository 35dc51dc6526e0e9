/*
 * Wraps any ListAdapter given to setAdapter in a row adapter, so the list sees rows rather than
 * items. Row r shows items r*columnCount up to r*columnCount+columnCount-1 in a horizontal
 * LinearLayout. Change notices from the wrapped adapter are passed on, so the list rebuilds when
 * the items change. The column count is fixed by the subclass's constructor before any adapter is
 * set.
 */
package com.normelor.bingo.wdiget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh list that lays its adapter's items out in columns: each list row holds the
 * next columnCount items side by side, each item as wide as a column.
 */
public abstract class PLA_AbsListView extends XListView {

    private int columnCount;

    public PLA_AbsListView(Context context, int columnCount) {
        super(context);
        this.columnCount = columnCount;
    }

    public PLA_AbsListView(Context context, AttributeSet attrs, int columnCount) {
        super(context, attrs);
        this.columnCount = columnCount;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped, which clears the list.
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter, columnCount));
    }

    /** Groups the items of an adapter into rows of columnCount items. */
    private static class RowAdapter extends BaseAdapter {
        private final ListAdapter items;
        private final int columns;

        RowAdapter(ListAdapter items, int columns) {
            this.items = items;
            this.columns = columns;
            // Forwards the item adapter's change and invalidation notices as the row adapter's
            // own, so the list re-asks for rows.
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            // Rounds up so a short last row still counts, e.g. 7 items in 3 columns gives (7 + 2)
            // / 3 = 3 rows.
            return (items.getCount() + columns - 1) / columns;
        }

        @Override
        public Object getItem(int row) {
            // A row stands for its first item, e.g. row 2 of 3 columns returns item 6.
            return items.getItem(row * columns);
        }

        @Override
        public long getItemId(int row) {
            // Row ids are row numbers, so they follow position and not the items.
            return row;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            // Only a LinearLayout can be a row built here; any other recycled view is dropped and
            // a fresh row made.
            LinearLayout rowView = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
            if (rowView == null) {
                rowView = new LinearLayout(parent.getContext());
                rowView.setOrientation(LinearLayout.HORIZONTAL);
            }
            // Cells are reused only when the items have a single view type.
            boolean reuse = items.getViewTypeCount() == 1 && rowView.getChildCount() == columns;
            for (int i = 0; i < columns; i++) {
                int index = row * columns + i;
                // When cells cannot be reused, old is null, so every item view is built anew and
                // replaces the cell at i below.
                View old = reuse ? rowView.getChildAt(i) : null;
                View cell;
                if (index < items.getCount()) {
                    // A hidden cell is a placeholder View, not an item view, so it is never handed
                    // to the item adapter for reuse.
                    cell = items.getView(index, old != null && old.getVisibility() == View.VISIBLE ? old : null, rowView);
                    cell.setVisibility(View.VISIBLE);
                } else {
                    // An empty cell keeps the last item of a short row at column width.
                    cell = old != null ? old : new View(parent.getContext());
                    cell.setVisibility(View.INVISIBLE);
                }
                // The item adapter returned the cell already in place, so the row is left
                // untouched.
                if (rowView.getChildCount() > i && rowView.getChildAt(i) == cell) {
                    continue;
                }
                if (rowView.getChildCount() > i) {
                    rowView.removeViewAt(i);
                }
                // Width 0 with weight 1 splits the row into equal columns whatever each item's own
                // width.
                rowView.addView(cell, i, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            // Leaves exactly columns cells in the row.
            while (rowView.getChildCount() > columns) {
                rowView.removeViewAt(columns);
            }
            return rowView;
        }
    }
}

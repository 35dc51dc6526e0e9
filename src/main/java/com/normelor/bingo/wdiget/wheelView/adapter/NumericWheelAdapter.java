/*
 * Supplies a wheel widget with consecutive whole numbers as text items, computing each item from
 * its index instead of storing a list.
 */
package com.normelor.bingo.wdiget.wheelView.adapter;

import android.content.Context;

/**
 * Wheel of the whole numbers from minValue to maxValue, each followed by the label.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter1 {

    private int minValue;
    private int maxValue;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so minValue 1 and maxValue 12 give 12 items; if maxValue is
        // below minValue the count comes out zero or negative.
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Index 0 maps to minValue and the label is appended with no separator, so minValue 5,
        // index 2 and label "kg" give "7kg".
        return (minValue + index) + label;
    }
}

/*
 * A plain TextView subclass with no added behaviour, usable in layouts under its own type name.
 */
package com.normelor.bingo.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Label of a goods item's hot tag (score).
 */
public class JZADScoreTextView extends TextView {

    public JZADScoreTextView(Context context) {
        super(context);
    }

    public JZADScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

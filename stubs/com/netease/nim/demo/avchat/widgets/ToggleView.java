// Stand-in for the NetEase IM demo glue (com.netease.nim.demo), old AV-chat UI: makes a view an
// on/off toggle (selected = on) that reports to its listener.
package com.netease.nim.demo.avchat.widgets;

import android.view.View;

public class ToggleView implements View.OnClickListener {

    private final View view;
    private final ToggleListener listener;
    private ToggleState state;

    public ToggleView(View view, ToggleState state, ToggleListener listener) {
        this.view = view;
        this.state = state;
        this.listener = listener;
        view.setOnClickListener(this);
        view.setEnabled(state != ToggleState.DISABLE);
        view.setSelected(state == ToggleState.ON);
    }

    @Override
    public void onClick(View v) {
        if (state == ToggleState.OFF) {
            state = ToggleState.ON;
            view.setSelected(true);
            listener.toggleOn(view);
        } else if (state == ToggleState.ON) {
            state = ToggleState.OFF;
            view.setSelected(false);
            listener.toggleOff(view);
        }
    }

    /** Disables the toggle, shown on (selected) or off. */
    public void disable(boolean selected) {
        state = ToggleState.DISABLE;
        view.setEnabled(false);
        view.setSelected(selected);
        listener.toggleDisable(view);
    }
}

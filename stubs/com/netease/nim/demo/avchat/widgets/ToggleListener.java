// Stand-in for the NetEase IM demo glue (com.netease.nim.demo), old AV-chat UI: toggle callbacks.
package com.netease.nim.demo.avchat.widgets;

import android.view.View;

public interface ToggleListener {
    void toggleOn(View v);

    void toggleOff(View v);

    void toggleDisable(View v);
}

// Stand-in for the NetEase IM demo glue (com.netease.nim.demo), old AV-chat UI: state of a toggle.
package com.netease.nim.demo.avchat.widgets;

public enum ToggleState {
    OFF, ON, DISABLE
}

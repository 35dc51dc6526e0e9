// Stand-in for the NetEase IM demo glue (com.netease.nim.demo), old AV-chat UI: call states.
package com.netease.nim.demo.avchat.constant;

public enum CallStateEnum {
    INVALID, VIDEO, OUTGOING_AUDIO_CALLING, INCOMING_AUDIO_CALLING, AUDIO_CONNECTING, AUDIO;

    public static boolean isAudioMode(CallStateEnum value) {
        return value == OUTGOING_AUDIO_CALLING || value == INCOMING_AUDIO_CALLING
                || value == AUDIO_CONNECTING || value == AUDIO;
    }
}

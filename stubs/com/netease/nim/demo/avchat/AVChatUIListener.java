// Stand-in for the NetEase IM demo glue (com.netease.nim.demo), old AV-chat UI: what the call views
// ask of the call controller (onCanal = cancel an outgoing call, the app's addition).
package com.netease.nim.demo.avchat;

public interface AVChatUIListener {
    void onHangUp();

    void onRefuse();

    void onReceive();

    void toggleMute();

    void toggleSpeaker();

    void onCanal();
}

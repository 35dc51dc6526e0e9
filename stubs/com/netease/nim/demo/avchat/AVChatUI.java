// Stand-in for the NetEase IM demo glue (com.netease.nim.demo), old AV-chat UI (demo <= 4.4): the
// call controller. It builds the app's AVChatAudio on the call screen's audio layout and hands it
// the call's states; AVChatAudio reads the peer's account from it.
package com.netease.nim.demo.avchat;

import android.content.Context;
import android.view.View;

import com.netease.nim.demo.avchat.constant.CallStateEnum;

public class AVChatUI {

    /** The peer's account (with or without the "bingo" prefix). */
    public String accId;

    private final AVChatAudio avChatAudio;

    public AVChatUI(Context context, View audioRoot, AVChatUIListener listener, String accId) {
        this.accId = accId;
        avChatAudio = new AVChatAudio(context, audioRoot, listener, this);
    }

    public String getAccount() {
        return accId;
    }

    public void onCallStateChange(CallStateEnum state) {
        avChatAudio.onCallStateChange(state);
    }

    public void closeSession(int exitCode) {
        avChatAudio.closeSession(exitCode);
    }
}

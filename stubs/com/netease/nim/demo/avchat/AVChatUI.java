// Stand-in for the NetEase IM demo glue (com.netease.nim.demo), old AV-chat UI (demo <= 4.4): the
// call controller that the app's AVChatAudio reads the peer's account from.
package com.netease.nim.demo.avchat;

public class AVChatUI {

    /** The peer's account (with or without the "bingo" prefix). */
    public String accId;

    public AVChatUI(String accId) {
        this.accId = accId;
    }

    public String getAccount() {
        return accId;
    }
}

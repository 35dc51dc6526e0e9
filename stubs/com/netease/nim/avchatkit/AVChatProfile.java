// Stand-in for the NetEase AVChatKit (com.netease.nim.avchatkit): whether a call is running.
package com.netease.nim.avchatkit;

public class AVChatProfile {

    private static final AVChatProfile instance = new AVChatProfile();

    private boolean isAVChatting;

    public static AVChatProfile getInstance() {
        return instance;
    }

    public synchronized boolean isAVChatting() {
        return isAVChatting;
    }

    public synchronized void setAVChatting(boolean chatting) {
        isAVChatting = chatting;
    }
}

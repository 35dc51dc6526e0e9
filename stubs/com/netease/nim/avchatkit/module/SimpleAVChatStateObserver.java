// Stand-in for the NetEase AVChatKit (com.netease.nim.avchatkit): AV-chat observer with every
// callback doing nothing, for subclasses that override the ones they need.
package com.netease.nim.avchatkit.module;

import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

public class SimpleAVChatStateObserver implements AVChatStateObserver {

    /** Keeps the frame unchanged. */
    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        return true;
    }
}

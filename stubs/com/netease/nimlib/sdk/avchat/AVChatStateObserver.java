// Stand-in for the NetEase AV-chat SDK (nim-avchat/nrtc, com.netease.nimlib.sdk.avchat): call/preview events. Only the frame filter
// hook is used; with no camera here no frame ever arrives.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

public interface AVChatStateObserver {
    /** Lets the app change a captured frame in place; return true to keep the frame. */
    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);
}

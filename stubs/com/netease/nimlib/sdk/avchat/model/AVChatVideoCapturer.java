// Stand-in for the NetEase AV-chat SDK (nim-avchat/nrtc, com.netease.nimlib.sdk.avchat): a video source.
package com.netease.nimlib.sdk.avchat.model;

public interface AVChatVideoCapturer {
}

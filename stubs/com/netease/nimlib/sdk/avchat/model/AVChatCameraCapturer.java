// Stand-in for the NetEase AV-chat SDK (nim-avchat/nrtc, com.netease.nimlib.sdk.avchat): the camera as video source (no camera here).
package com.netease.nimlib.sdk.avchat.model;

public abstract class AVChatCameraCapturer implements AVChatVideoCapturer {
}

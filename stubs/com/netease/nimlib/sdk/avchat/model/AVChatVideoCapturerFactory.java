// Stand-in for the NetEase AV-chat SDK (nim-avchat/nrtc, com.netease.nimlib.sdk.avchat): makes the camera capturer.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoCapturerFactory {
    public static AVChatCameraCapturer createCameraCapturer() {
        return new AVChatCameraCapturer() {
        };
    }
}

// Stand-in for the NetEase AV-chat SDK (nim-avchat/nrtc, com.netease.nimlib.sdk.avchat): the view a video stream is drawn into
// (nothing is drawn here).
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.view.SurfaceView;

public class AVChatSurfaceViewRenderer extends SurfaceView {
    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }
}

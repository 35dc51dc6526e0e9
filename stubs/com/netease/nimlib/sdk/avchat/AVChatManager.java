// Stand-in for the NetEase AV-chat SDK (nim-avchat/nrtc, com.netease.nimlib.sdk.avchat): the call engine. Here a plain device stand-in:
// it keeps its switches, capturer, renderer, parameters and observers; there is no camera, so
// no frame is ever captured or drawn.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturer;

import java.util.ArrayList;
import java.util.List;

public abstract class AVChatManager {

    private static AVChatManager instance;

    private boolean rtcEnabled;
    private boolean videoEnabled;
    private boolean previewing;
    private AVChatVideoCapturer capturer;
    private AVChatSurfaceViewRenderer localRender;
    private AVChatParameters parameters = new AVChatParameters();
    private final List<AVChatStateObserver> observers = new ArrayList<AVChatStateObserver>();

    public static synchronized AVChatManager getInstance() {
        if (instance == null) {
            instance = new AVChatManager() {
            };
        }
        return instance;
    }

    public synchronized boolean enableRtc() {
        rtcEnabled = true;
        return true;
    }

    public synchronized boolean disableRtc() {
        rtcEnabled = false;
        previewing = false;
        return true;
    }

    public synchronized boolean enableVideo() {
        videoEnabled = true;
        return true;
    }

    public synchronized boolean disableVideo() {
        videoEnabled = false;
        previewing = false;
        return true;
    }

    public synchronized boolean setupVideoCapturer(AVChatVideoCapturer capturer) {
        this.capturer = capturer;
        return true;
    }

    public synchronized void setParameters(AVChatParameters parameters) {
        this.parameters = parameters;
    }

    public synchronized boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror,
                                                      int scalingType) {
        // mirror and scalingType are ignored in this stub, while the real engine applies them when
        // drawing the local view.
        this.localRender = render;
        return true;
    }

    /** Needs the engine, video and a capturer, as the real one does. */
    public synchronized boolean startVideoPreview() {
        previewing = rtcEnabled && videoEnabled && capturer != null;
        return previewing;
    }

    public synchronized boolean stopVideoPreview() {
        previewing = false;
        return true;
    }

    public synchronized void observeAVChatState(AVChatStateObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}

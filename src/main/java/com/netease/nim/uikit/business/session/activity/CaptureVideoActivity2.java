/*
 * Hosts a full-screen camera recording screen and returns its outcome to the caller through
 * setResult. start() passes the output file path as an extra. onCreate sets up the camera view
 * with a beauty filter, points it at that path, and hands the view to LiveUI, which owns the
 * record buttons, the timer and the send dialog. onDestroy releases the camera view that LiveUI
 * also drives.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.normelor.bingo.R;
import com.netease.nim.uikit.common.activity.UI;

import java.util.LinkedList;
import java.util.List;

import me.lake.librestreaming.filter.hardvideofilter.HardVideoGroupFilter;
import me.lake.librestreaming.ws.StreamLiveCameraView;
import me.lake.librestreaming.ws.StreamAVOption;

public class CaptureVideoActivity2 extends UI {
    private static final String EXTRA_DATA_FILE_NAME = "EXTRA_DATA_FILE_NAME";

    private StreamLiveCameraView mLiveCameraView;
    private String filename;
    private StreamAVOption streamAVOption;
    private LiveUI mLiveUI;


    /**
     * Launches for a result: the caller's onActivityResult receives RESULT_OK and a "duration"
     * extra only when the user confirms the clip in LiveUI's dialog.
     */
    public static void start(Activity activity, String filename, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, CaptureVideoActivity2.class);
        intent.putExtra(EXTRA_DATA_FILE_NAME, filename);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.nim_capture_video_activity2);
        setTitle(R.string.video_record);
        // Must run before setFilePath below, because initLiveConfig is what assigns
        // mLiveCameraView.
        initLiveConfig();
        // Relies on start() having put this extra. The same path is used by the camera view as its
        // output file and by LiveUI, which measures and may delete that file.
        filename = getIntent().getExtras().getString(EXTRA_DATA_FILE_NAME);
        com.normelor.bingo.utils.log.Logger.getInstance().log("filename:" + filename);
        mLiveCameraView.setFilePath(filename);
        mLiveUI = new LiveUI(this, mLiveCameraView, filename);

    }

    public void initLiveConfig() {
        mLiveCameraView = (StreamLiveCameraView) findViewById(R.id.stream_previewView);
        streamAVOption = new StreamAVOption();
        streamAVOption.streamUrl = "";
        mLiveCameraView.init(this, streamAVOption);
        // Builds a group holding a single beauty filter, so recording starts with beautification
        // on; LiveUI's filter button later replaces or clears it.
        List<me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter> beauties = new LinkedList<me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter>();
        beauties.add(new me.lake.librestreaming.ws.filter.hardfilter.extra.GPUImageCompatibleFilter(new me.lake.librestreaming.ws.filter.hardfilter.GPUImageBeautyFilter()));
        HardVideoGroupFilter beautyFilter = new HardVideoGroupFilter(beauties);
        mLiveCameraView.setHardVideoFilter(beautyFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLiveCameraView.destroy();
    }


    public Handler handler = new Handler();
}

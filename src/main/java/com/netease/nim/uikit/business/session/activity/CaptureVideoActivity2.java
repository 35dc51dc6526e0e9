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

import me.lake.librestreaming.c.a.b_2;
import me.lake.librestreaming.ws.StreamLiveCameraView;
import me.lake.librestreaming.ws.a_2;

public class CaptureVideoActivity2 extends UI {
    private static final String EXTRA_DATA_FILE_NAME = "EXTRA_DATA_FILE_NAME";

    private StreamLiveCameraView mLiveCameraView;
    private String filename;
    private a_2 streamAVOption;
    private LiveUI mLiveUI;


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
        initLiveConfig();
        filename = getIntent().getExtras().getString(EXTRA_DATA_FILE_NAME);
        com.normelor.bingo.utils.c.a_2.a().a("filename:" + filename);
        mLiveCameraView.setFilePath(filename);
        mLiveUI = new LiveUI(this, mLiveCameraView, filename);

    }

    public void initLiveConfig() {
        mLiveCameraView = (StreamLiveCameraView) findViewById(R.id.stream_previewView);
        streamAVOption = new a_2();
        streamAVOption.i = "";
        mLiveCameraView.a(this, streamAVOption);
        List<me.lake.librestreaming.c.a.a_2> beauties = new LinkedList<me.lake.librestreaming.c.a.a_2>();
        beauties.add(new me.lake.librestreaming.ws.a.b.a.a_2(new me.lake.librestreaming.ws.a.b.a_2()));
        b_2 beautyFilter = new b_2(beauties);
        mLiveCameraView.setHardVideoFilter(beautyFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLiveCameraView.e();
    }


    public Handler handler = new Handler();
}

/*
 * Shows a live camera preview with a beauty filter and lets the user tune two strengths, which are
 * saved in preferences for the next visit. onCreate asks for camera, audio, storage and
 * phone-state permissions, loads the saved levels, builds the slider views and the renderer
 * surface, and registers a state observer. The preview itself starts only after permission is
 * granted. The observer's frame callback creates the video effect on the first frame and rewrites
 * frames in place with the filtered pixels. Leaving by the back image, the back key or destruction
 * stops the preview, turns off video and RTC, and posts the effect's release to the handler
 * created with it.
 */
package com.normelor.bingo.ui.user.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.AppUtils;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.module.SimpleAVChatStateObserver;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveCompositingLayout;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.VideoEffectFactory;

public class FaceActivity extends UI {
    /**
     * Starts this screen from any context with no extras, so all of its state comes from saved
     * preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FaceActivity.class);
        context.startActivity(intent);
    }

    private ImageView back;

    private LinearLayout largeSizePreview;

    /**
     * Camera capturer, created on the first startPreview and reused if startPreview runs again.
     */
    private AVChatCameraCapturer mVideoCapturer;
    private AVChatSurfaceViewRenderer largeRender;

    private LinearLayout videoBeautyLayout;
    private LinearLayout videoBeautyContentView;
    private SeekBar videoBeautyDipStrengthControlSb, videoBeautyContrastStrengthControlSb;
    private RelativeLayout videoBeautyBlankView;
    private TextView videoBeautyCancel;
    private TextView videoBeautyConfirm;
    /*add for beauty*/
    private VideoEffect mVideoEffect;
    /**
     * Created on the thread that runs the frame callback, because new Handler() binds to that
     * thread's looper; posting the release to it makes unInit run on the same thread as init.
     */
    private Handler mVideoEffectHandler;
    /**
     * Set when teardown starts so that a late frame callback does not create a new effect after
     * its release has been scheduled.
     */
    private boolean isUninitVideoEffect = false;
    /**
     * When true, frames skip the beauty filter and are only converted to YUV420.
     */
    private Boolean isBeautyBtnCancel = false;
    /**
     * Beauty level, shown on its slider as level times 20; the default 5 gives progress 100.
     */
    private int beautyLevel = 5;
    /**
     * Filter strength from 0 to 1, shown on its slider as strength times 100; the default 0.5
     * gives progress 50.
     */
    private float filterLevel = 0.5f;
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * The annotated methods below receive the outcome by matching request code 100, with success
     * going to onBasicPermissionSuccess and denial to onBasicPermissionFailed.
     */
    public void requestBasicPermission() {
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result to MPermission is what calls the annotated methods; without it
        // neither would run.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        Logger.getInstance().log("授权成功");
        // The preview starts once the camera may be used. Starting it 50 ms later lets
        // initSurface attach the renderer to the layout first when this runs within onCreate.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        }, 50);
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        ToastUtils.getInstance().showTipToast(FaceActivity.this, "您拒绝了权限，无法开启美颜");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_face);
        requestBasicPermission();
        // Each saved value is read when it exists; otherwise the defaults of 5 and 0.5 stay in
        // place.
        if (!AppUtils.isEmptyValue(PrefsHelper.getString("beautyLevel"))) {
            beautyLevel = Integer.parseInt(PrefsHelper.getString("beautyLevel", "5"));
        }
        filterLevel = Float.parseFloat(PrefsHelper.getString("filterLevel", "0.5"));
        // initView reads beautyLevel and filterLevel to place the sliders, so it must run after
        // they are loaded; initSurface adds to largeSizePreview, which initView looks up.
        initView();
        initSurface();
        // Registering before the preview starts puts the frame filter in place for the first
        // captured frame.
        registerObserves(true);
    }

    private void startPreview() {
        // Steps run in this order: RTC, capturer, parameters, enableVideo, local renderer, then
        // startVideoPreview. Each teardown path undoes them with stopVideoPreview, disableVideo
        // and disableRtc.
        AVChatManager.getInstance().enableRtc();
        if (mVideoCapturer == null) {
            mVideoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
        }

        AVChatParameters parameters = new AVChatParameters();
        parameters.setBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE, true);
        parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);

        parameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_software");
        parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 5);
        parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15);

        parameters.set(AVChatParameters.KEY_SESSION_LIVE_COMPOSITING_LAYOUT, new AVChatLiveCompositingLayout(0));
        parameters.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, 1);
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, true);

        // Portrait gives capture orientation 0; landscape or any other value gives 1.
        int orientation = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1);

        parameters.setInteger(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, orientation);
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_FRAME_FILTER, true);

        AVChatManager.getInstance().setParameters(parameters);
        AVChatManager.getInstance().enableVideo();

        // Binds the renderer created in initSurface again, now that video is enabled.
        AVChatManager.getInstance().setupLocalVideoRender(largeRender, false, 2);
        AVChatManager.getInstance().startVideoPreview();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        largeSizePreview = (LinearLayout) findViewById(R.id.large_size_preview);
        videoBeautyLayout = (LinearLayout) findView(R.id.video_beauty_layout);
        videoBeautyContentView = (LinearLayout) findView(R.id.background_beauty_content_view);
        videoBeautyBlankView = (RelativeLayout) findView(R.id.video_beauty_blank_view);
        videoBeautyCancel = (TextView) findView(R.id.video_beauty_button_cancel);
        videoBeautyConfirm = (TextView) findView(R.id.video_beauty_button_confirm);
        videoBeautyDipStrengthControlSb = (SeekBar) findView(R.id.beauty_dip_strength_control);
        videoBeautyContrastStrengthControlSb = (SeekBar) findView(R.id.beauty_contrast_strength_control);

        // Level to progress: level 5 gives 100.
        videoBeautyDipStrengthControlSb.setProgress(beautyLevel * 20);
        videoBeautyDipStrengthControlSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mVideoEffect != null) {
                    // Integer division snaps the thumb to steps of 20, so releasing at 57 gives
                    // level 2 and the thumb moves back to 40 before level 2 is saved. A change
                    // made before the first frame, while mVideoEffect is still null, is neither
                    // applied nor saved.
                    mVideoEffect.setBeautyLevel(seekBar.getProgress() / 20);
                    beautyLevel = seekBar.getProgress() / 20;

                    seekBar.setProgress(beautyLevel * 20);
                    PrefsHelper.putString("beautyLevel", "" + (seekBar.getProgress() / 20));
                }
            }
        });
        videoBeautyContrastStrengthControlSb.setProgress((int) (filterLevel * 100));
        videoBeautyContrastStrengthControlSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mVideoEffect != null) {
                    // Progress maps straight to strength, so 35 becomes 0.35, which is applied and
                    // saved as "0.35". As with the other slider, nothing happens while
                    // mVideoEffect is null.
                    mVideoEffect.setFilterLevel(seekBar.getProgress() / 100f);
                    PrefsHelper.putString("filterLevel", "" + (seekBar.getProgress() / 100f));
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same teardown as onBackPressed; onDestroy, which follows finish, runs it again.
                AVChatManager.getInstance().stopVideoPreview();
                AVChatManager.getInstance().disableVideo();
                AVChatManager.getInstance().disableRtc();
                if (mVideoEffect != null) {
                    isUninitVideoEffect = true;
                    mVideoEffectHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mVideoEffect.unInit();
                            mVideoEffect = null;
                        }
                    });
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo();
        AVChatManager.getInstance().disableRtc();
        if (mVideoEffect != null) {
            isUninitVideoEffect = true;
            mVideoEffectHandler.post(new Runnable() {
                @Override
                public void run() {
                    mVideoEffect.unInit();
                    mVideoEffect = null;
                }
            });
        }
        finish();
    }

    /*add for beauty*/
    private SimpleAVChatStateObserver avchatStateObserver = new SimpleAVChatStateObserver() {
        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            Logger.getInstance().log("onVideoFrameFilter is running !!!");
            // Frames are left unchanged below API 18 or when the frame is null.
            if (frame != null && Build.VERSION.SDK_INT >= 18) {
                // The effect is created lazily on the first frame, but not once teardown has set
                // isUninitVideoEffect; the saved levels are applied right after init.
                if (mVideoEffect == null && !isUninitVideoEffect) {
                    mVideoEffectHandler = new Handler();
                    mVideoEffect = VideoEffectFactory.getVCloudEffect();
                    mVideoEffect.init(FaceActivity.this, true, false);
                    mVideoEffect.setBeautyLevel(beautyLevel);
                    mVideoEffect.setFilterLevel(filterLevel);
                }
                if (mVideoEffect != null) {
                    VideoEffect.YUVData[] yuvData;
                    VideoEffect.DataFormat dataFormat;
                    // Frame format 1 is read as YUV420, and any other value as NV21.
                    if (frame.format == 1) {
                        dataFormat = VideoEffect.DataFormat.YUV420;
                    } else {
                        dataFormat = VideoEffect.DataFormat.NV21;
                    }
                    if (!isBeautyBtnCancel) {
                        byte[] rgbData;
                        try {
                            // If filtering throws, the method returns at once and the frame keeps
                            // its original pixels.
                            rgbData = mVideoEffect.filterBufferToRGBA(dataFormat, frame.data, frame.width, frame.height);
                        } catch (Exception e) {
                            return true;
                        }
                        mVideoEffect.setFilterType(VideoEffect.FilterType.nature);
                        yuvData = mVideoEffect.TOYUV420(rgbData, VideoEffect.DataFormat.RGBA, frame.width
                                , frame.height, frame.rotation, 90, frame.width, frame.height, false, true);
                    } else {
                        yuvData = mVideoEffect.TOYUV420(frame.data, dataFormat, frame.width, frame.height,
                                frame.rotation, 90, frame.width, frame.height, false, true);
                    }
                    // The result replaces the frame in place: its bytes are copied over
                    // frame.data, and the size, length and format fields are updated to describe
                    // them. Format is set to 1, the value read above as YUV420, rotation is
                    // cleared and dual input is turned off.
                    System.arraycopy(yuvData[0].data, 0, frame.data, 0, yuvData[0].data.length);
                    frame.width = yuvData[0].width;
                    frame.height = yuvData[0].height;
                    frame.dataLen = yuvData[0].data.length;
                    frame.rotation = 0;
                    frame.dualInput = false;
                    frame.format = 1;
                }
            }
            return true;
        }
    };

    private void initSurface() {
        // The renderer is created, bound and attached to the layout here, so it is on screen
        // before the delayed startPreview runs.
        largeRender = new AVChatSurfaceViewRenderer(this);
        AVChatManager.getInstance().setupLocalVideoRender(largeRender, false, 2);
        addIntoLargeSizePreviewLayout(largeRender);
    }

    private void addIntoLargeSizePreviewLayout(SurfaceView surfaceView) {
        // A View can have only one parent, so the surface is detached from any earlier one before
        // addView.
        if (surfaceView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) surfaceView.getParent();
            viewGroup.removeView(surfaceView);
        }
        largeSizePreview.addView(surfaceView);
        // false keeps the surface out of the media overlay layer.
        surfaceView.setZOrderMediaOverlay(false);
    }


    /**
     * ***************************************** 监听 ********************************************
     */

    private void registerObserves(boolean register) {
        // true registers the observer and false unregisters it; onCreate passes true and onDestroy
        // passes false.
        AVChatManager.getInstance().observeAVChatState(avchatStateObserver, register);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the stop steps so that a destruction not started by the back paths still shuts
        // down the camera session.
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo();
        AVChatManager.getInstance().disableRtc();
        if (mVideoEffect != null) {
            isUninitVideoEffect = true;
            mVideoEffectHandler.post(new Runnable() {
                @Override
                public void run() {
                    mVideoEffect.unInit();
                    mVideoEffect = null;
                }
            });
        }
        registerObserves(false);

        // Clears the AV chat flag kept in AVChatProfile when the screen goes away.
        AVChatProfile.getInstance().setAVChatting(false);
    }
}

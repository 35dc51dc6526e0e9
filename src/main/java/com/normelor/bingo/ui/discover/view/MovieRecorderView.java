/*
 * Records a portrait MP4 from the camera with a live preview, limited to mRecordMaxTime seconds,
 * and returns its path as the "video_path" result. The preview surface callback opens the camera
 * once the surface exists and tears everything down when it goes away. Pressing btn_start
 * alternates, through isRecording, between initRecord with a one-second Timer and a manual stop.
 * The timer and other callbacks post codes 0 to 2 to mHandler, which switches between the capture
 * controls and the review controls holding record_reset and record_ok. mediaRecorder, mCamera and
 * mTimer are shared by the click handler, the timer thread and the surface callback.
 */
package com.normelor.bingo.ui.discover.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.utils.PicIdStore;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MovieRecorderView extends UI implements MediaRecorder.OnErrorListener, View.OnClickListener {
	private static final String TAG = MovieRecorderView.class.getSimpleName();
	private Context context;
	private MediaRecorder mediaRecorder;
	private RelativeLayout record_layout1, record_layout2;
	private SurfaceView mPreviewSurface;
	/**
	 * Camera id used by openCamera; video_change toggles it between front and back, and a device
	 * with a single camera is forced to the back id.
	 */
	private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private SurfaceHolder surfaceHolder;
	private Camera mCamera;
	private String tag = "bingo_____CameraActivity";
	private int PREVIEW_WIDTH = 640;
	private int PREVIEW_HEIGHT = 480;
	/**
	 * True means the next press of btn_start begins recording. It flips only after a successful
	 * start, or after a stop that had a recorder; record_reset sets it back to true.
	 */
	private boolean isRecording = true;
	private ProgressBar mProgressBar;// 进度条

	private ImageView btn_start, video_close, video_again, video_change, record_reset, record_ok;
	private TextView record_time;
	protected boolean isPreview = false;

	private int mTimeCount; // 时间计数
	private Timer mTimer;// 计时器
	/**
	 * Also the progress bar maximum set in initUI, so one progress step is one timer tick of one
	 * second.
	 */
	private int mRecordMaxTime = 27;// 一次拍摄最长时间
	private String mPath;

	File mVecordFile = null;// 文件

	private SurfaceHolder.Callback mPreviewCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Ends recording and frees the camera; if a recording was running (isRecording false),
			// message 1 moves the UI to the review controls so the take can still be kept or
			// reset.
			stop();
			if (!isRecording)
				mHandler.sendEmptyMessage(1);
			surfaceHolder = null;
			mediaRecorder = null;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// openCamera binds the preview through mPreviewSurface.getHolder(), so it does not
			// need surfaceHolder; the stored holder is what initRecord later hands to the
			// recorder.
			openCamera();
			surfaceHolder = holder;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			surfaceHolder = holder;
		}
	};

	/**
	 * Runs on the main thread, so the timer thread posts here to change views. Code 0 shows the
	 * elapsed seconds, 1 switches to the review layout, 2 back to the capture layout.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case 0:
				record_time.setText(mTimeCount + "秒");
				break;
			case 1:
				btn_start.setImageDrawable(getResources().getDrawable(R.drawable.video_button_pause));
				record_layout1.setVisibility(View.GONE);
				record_layout2.setVisibility(View.VISIBLE);
				break;
			case 2:
				btn_start.setImageDrawable(getResources().getDrawable(R.drawable.video_button));
				record_layout1.setVisibility(View.VISIBLE);
				record_layout2.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_take_camera);
		context = this;
		initUI();
	}

	@SuppressLint("ShowToast")
	private void initUI() {

		mPreviewSurface = (SurfaceView) findViewById(R.id.sfv_preview);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		mProgressBar.setMax(mRecordMaxTime);
		btn_start = (ImageView) findViewById(R.id.btn_start);
		btn_start.setOnClickListener(this);
		video_close = (ImageView) findViewById(R.id.video_close);
		video_close.setOnClickListener(this);

		record_layout1 = (RelativeLayout) findViewById(R.id.record_layout1);
		video_again = (ImageView) findViewById(R.id.video_again);
		video_again.setOnClickListener(this);
		video_change = (ImageView) findViewById(R.id.video_change);
		video_change.setOnClickListener(this);

		record_layout2 = (RelativeLayout) findViewById(R.id.record_layout2);
		record_reset = (ImageView) findViewById(R.id.record_reset);
		record_ok = (ImageView) findViewById(R.id.record_ok);
		record_reset.setOnClickListener(this);
		record_ok.setOnClickListener(this);

		record_time = (TextView) findViewById(R.id.record_time);

		mPreviewSurface.getHolder().addCallback(mPreviewCallback);
		mPreviewSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	/**
	 * Any open camera is released first, so record_reset and video_change can call this again. If
	 * permission is missing or Camera.open fails, mCamera stays null and no preview runs.
	 */
	private void openCamera() {
		if (mCamera != null) {
			freeCameraResource();
		}

		if (!checkCameraPermission()) {
			showTip("摄像头权限未打开，请打开后再试");
			return;
		}

		if (Camera.getNumberOfCameras() == 1) {
			mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		}

		try {
			mCamera = Camera.open(mCameraId);
		} catch (Exception e1) {
			e1.printStackTrace();
			freeCameraResource();
			return;
		}

		setCameraParams();
		// Rotates the preview 90 degrees for portrait use, matching setOrientationHint(90) on the
		// recording.
		mCamera.setDisplayOrientation(90);
		try {
			mCamera.setPreviewDisplay(mPreviewSurface.getHolder());
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void setCameraParams() {
		if (null != mCamera) {
			Camera.Parameters params = mCamera.getParameters();
			params.set("orientation", "portrait");
			mCamera.setParameters(params);
		}
	}

	private void freeCameraResource() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private boolean checkCameraPermission() {
		boolean result = (this.checkPermission(Manifest.permission.CAMERA, android.os.Process.myPid(),
				android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED);
		return result;
	}

	/**
	 * Builds a new recorder on the open camera and starts writing to
	 * bg_video/<currentTimeMillis>.mp4 under the base path. mPath is set even if a later step
	 * fails. On failure the recorder is released, a tip is shown and the error is rethrown.
	 */
	private void initRecord() throws IOException {
		try {
			mediaRecorder = new MediaRecorder();

			mediaRecorder.reset();

			// The Android camera API requires unlocking the camera before MediaRecorder.setCamera
			// can use it.
			mCamera.unlock();

			if (mCamera != null)
				mediaRecorder.setCamera(mCamera);

			mediaRecorder.setOrientationHint(90);// 视频方向

			// MediaRecorder needs sources set before the output format, and the format before
			// size, encoders and output file, all before prepare and start; reordering makes those
			// calls throw.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);

			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

			mediaRecorder.setVideoSize(640, 480);
			// 1 * 1024 * 1024 is 1,048,576 bits per second.
			mediaRecorder.setVideoEncodingBitRate(1 * 1024 * 1024); // 与质量有关系
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// A zero or negative limit disables the file size cap, so a take ends only by time or
			// a manual stop.
			mediaRecorder.setMaxFileSize(Integer.MIN_VALUE);

			String path = PicIdStore.getBasePath() + "/bg_video/";
			File vecordDir = new File(path);
			if (!vecordDir.exists())
				vecordDir.mkdirs();
			// A millisecond timestamp name gives each take its own file; earlier takes stay on
			// disk.
			String name = System.currentTimeMillis() + ".mp4";

			mPath = new File(vecordDir, name).getAbsolutePath();

			mediaRecorder.setOutputFile(mPath);

			mediaRecorder.setOnErrorListener(this);

			// Needs the holder stored by surfaceCreated or surfaceChanged.
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

			mediaRecorder.prepare();

			mediaRecorder.start();

		} catch (Exception e) {
			e.printStackTrace();
			releaseRecord();
			showTip("录制失败，请重试");
			throw new IOException(e);
		}
	}

	private void showTip(String tip) {
		ToastUtils.getInstance().showTipToast(context, tip);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_close:

			// An empty video_path with RESULT_OK tells the caller no video was kept.
			Intent intent = new Intent();
			intent.putExtra("video_path", "");

			setResult(RESULT_OK, intent);
			finish();

			break;
		case R.id.btn_start:

			// If initRecord throws, the timer is never started and isRecording is unchanged,
			// though the start log line below is still written.
			if (isRecording) {
				try {

					btn_start.setImageDrawable(getResources().getDrawable(R.drawable.video_button));

					initRecord();

					mTimeCount = 0;

					mTimer = new Timer();
					// Delay 0 and period 1000 ms make the first tick immediate, so mTimeCount
					// reads 1 at once and reaches 27 about 26 seconds after start; on that tick
					// the task stops recording, frees the camera and switches to review.
					mTimer.schedule(new TimerTask() {
						public void run() {
							mTimeCount++;
							mHandler.sendEmptyMessage(0);
							mProgressBar.setProgress(mTimeCount);
							if (mTimeCount == mRecordMaxTime) {
								stop();
								mHandler.sendEmptyMessage(1);
							}
						}
					}, 0, 1000);
					// Flips only once recording has started, so a failed start stays in start mode.
					isRecording = !isRecording;
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logger.getInstance().log("=====开始录制视频=====");

			} else {
				// Manual stop: stopRecord cancels the timer and stops the recorder, the recorder
				// is then released here and message 1 shows the review controls; the camera stays
				// open in this branch.
				btn_start.setImageDrawable(getResources().getDrawable(R.drawable.video_button_pause));

				stopRecord();
				// The stop branch flips isRecording only when a recorder existed. After an
				// automatic stop at the time limit, the recorder is already null, and record_reset
				// restores start mode.
				if (mediaRecorder != null) {
					mediaRecorder.release();

					mHandler.sendEmptyMessage(1);

					mediaRecorder = null;
					Logger.getInstance().log("=====录制完成，已保存=====");

					isRecording = !isRecording;
				}
			}
			break;
		case R.id.video_again:

			ToastUtils.showShortToast(MovieRecorderView.this, "敬请期待");
			break;
		case R.id.video_change:

			// Switching is refused on single-camera devices and while a recorder exists; otherwise
			// the current camera is released and the other id opened.
			if (Camera.getNumberOfCameras() == 1) {
				showTip("只有后置摄像头，不能切换");
				return;
			}
			if (mediaRecorder != null) {
				showTip("正在录制，不能切换");
				return;
			}
			freeCameraResource();

			if (android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT == mCameraId) {
				mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
			} else {
				mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
			}
			openCamera();
			break;
		// Back to capture mode: message 2 restores the start icon and layout, progress clears and
		// openCamera reopens the camera that stop() may have released. mPath keeps the previous
		// file until the next start.
		case R.id.record_reset:
			record_time.setText("点击录像");
			mHandler.sendEmptyMessage(2);

			mProgressBar.setProgress(0);
			isRecording = true;

			openCamera();

			break;
		// mPath is the file of the most recent start, or null if recording was never started.
		case R.id.record_ok:
			Intent mIntent = new Intent();
			mIntent.putExtra("video_path", mPath);

			setResult(RESULT_OK, mIntent);
			finish();

			break;
		default:
			break;
		}

	}

	/** 录制完成 */
	public void stop() {
		// Tears down in dependency order: timer and recording first, then the recorder, then the
		// camera it used. Called from the timer at the time limit and from surfaceDestroyed.
		stopRecord();
		releaseRecord();
		freeCameraResource();
	}

	/** 停止录制 */
	public void stopRecord() {
		// Leaves mediaRecorder set; callers release it afterwards, through releaseRecord or
		// directly as the manual stop branch does.
		mProgressBar.setProgress(mTimeCount);
		if (mTimer != null)
			mTimer.cancel();
		mTimer = null;
		if (mediaRecorder != null) {
			// The error listener and preview surface are detached before stop. Exceptions from
			// stop, which MediaRecorder throws for example when no data was recorded, are logged
			// and swallowed so teardown continues.
			mediaRecorder.setOnErrorListener(null);
			mediaRecorder.setPreviewDisplay(null);
			try {
				mediaRecorder.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Can be called when nothing is recording: it releases any recorder and clears the field in
	 * every case.
	 */
	private void releaseRecord() {
		if (mediaRecorder != null) {
			mediaRecorder.setOnErrorListener(null);
			try {
				mediaRecorder.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		mediaRecorder = null;
	}

	/**
	 * Seconds counted by the timer in the latest take, reset to 0 on each start.
	 */
	public int getTimeCount() {
		return mTimeCount;
	}

	public File getmVecordFile() {
		return mVecordFile;
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		try {
			if (mr != null)
				mr.reset();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}

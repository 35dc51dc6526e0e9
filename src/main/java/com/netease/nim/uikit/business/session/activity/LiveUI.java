/*
 * Drives the recording controls of CaptureVideoActivity2 on the camera view it shares. The record
 * button toggles between startRecord and stopRecord, and a Runnable reposted every second updates
 * the elapsed-time label and a blinking indicator. Recording stops by itself at VIDEO_TIMES
 * seconds. Either stop path calls sendVideo, which measures the output file and asks the user to
 * send or discard it. Confirming finishes the activity with RESULT_OK and the elapsed
 * milliseconds; discarding deletes the file. The recording flag, start time and duration are
 * shared between the click handler and the timer, which both run on the thread that built the
 * Handler.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.bingo.R;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.io.File;
import java.util.Date;

import me.lake.librestreaming.ws.StreamLiveCameraView;
import me.lake.librestreaming.ws.filter.hardfilter.extra.GPUImageCompatibleFilter;

public class LiveUI implements View.OnClickListener {
  /**
   * Milliseconds elapsed since startRecord, refreshed on each timer tick and returned to the
   * caller on confirm.
   */
  private long duration = 0;
  public Handler handler = new Handler();
  private TextView recordingTimeTextView;
  private ImageView recordingState;
  private ImageView recordBtn;
  private CaptureVideoActivity2 activity;
  private StreamLiveCameraView liveCameraView;

  private String rtmpUrl = "";
  private ImageView btnSwapCamera;
  private ImageView btnFliter;
  /**
   * Starts false even though the activity installs a beauty filter, so the first press takes the
   * else branch and switches the filter off.
   */
  boolean isFilter = false;
  private String filePath;
  /**
   * Recording limit in seconds, compared with the timer's whole-second count.
   */
  private static final int VIDEO_TIMES = 180;
  private boolean recording = false;

  public LiveUI(CaptureVideoActivity2 activity, StreamLiveCameraView liveCameraView, String filePath) {
    this.activity = activity;
    this.liveCameraView = liveCameraView;
    this.filePath = filePath;
    init();
  }

  private void init() {
    recordingTimeTextView = (TextView) activity.findViewById(R.id.record_times);
    recordingState = (ImageView) activity.findViewById(R.id.recording_id);
    recordBtn = (ImageView) activity.findViewById(R.id.record_btn);
    recordBtn.setOnClickListener(this);
    btnFliter = (ImageView) activity.findViewById(R.id.btn_filter);
    btnFliter.setOnClickListener(this);
    btnSwapCamera = (ImageView) activity.findViewById(R.id.btn_swapCamera);
    btnSwapCamera.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_swapCamera:
        //切换摄像头
        liveCameraView.swapCamera();
        break;
      case R.id.btn_filter:
        //美颜开关
        if (isFilter) {
          // Switching back on creates a fresh single beauty filter rather than the group filter
          // set up by the activity.
          btnFliter.setBackgroundResource(R.drawable.beauty_open);
          GPUImageCompatibleFilter beautyFilter = new GPUImageCompatibleFilter<>(new me.lake.librestreaming.ws.filter.hardfilter.GPUImageBeautyFilter());
          liveCameraView.setHardVideoFilter(beautyFilter);
        } else {
          btnFliter.setBackgroundResource(R.drawable.beauty_close);
          liveCameraView.setHardVideoFilter(null);
        }
        isFilter = !isFilter;
        break;
      case R.id.record_btn:
        // Reads recording before it is toggled below, so the drawable chosen reflects the state at
        // the moment of the click.
        updateRecordUI();
        if (recording) {
          stopRecord();
        } else {
          startRecord();
        }
        break;
    }
  }

  public void updateRecordUI() {
    if (recording) {
      recordBtn.setBackgroundResource(R.drawable.nim_video_capture_stop_btn);
    } else {
      recordBtn.setBackgroundResource(R.drawable.nim_video_capture_start_btn);
    }
  }

  private void stopRecord() {
    // Guards on the view's own recording state, so a press while the view is not recording changes
    // nothing.
    if (liveCameraView.isRecord()) {
      recording = false;
      liveCameraView.stopRecord();
      // Cancels the pending tick, so the timer neither updates the label nor reaches the automatic
      // stop afterwards.
      handler.removeCallbacks(runnable);
      recordingState.setBackgroundResource(R.drawable.nim_record_start);
      sendVideo();
    }
  }

  private void startRecord() {
    if (!liveCameraView.isRecord()) {
      recording = true;
      Toast.makeText(activity, "开始录制视频", Toast.LENGTH_SHORT).show();
      liveCameraView.startRecord();
      // Wall-clock start from which every tick recomputes the elapsed time, so late ticks do not
      // add up drift.
      start = (new Date()).getTime();
      // First tick comes after one second, and each tick reposts itself.
      handler.postDelayed(runnable, 1000);
      recordingTimeTextView.setText("00:00");
    }
  }

  private long start;
  private long end;
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      end = (new Date()).getTime();
      duration = end - start;
      final int sec = (int) (duration / 1000);
      recordingTimeTextView.setText(TimeUtil.secToTime(sec));
      // Alternates the indicator drawable between even and odd seconds to make it blink.
      if (sec % 2 == 0) {
        recordingState.setBackgroundResource(R.drawable.nim_record_start);
      } else {
        recordingState.setBackgroundResource(R.drawable.nim_record_video);
      }
      // Keeps ticking below the limit. For example, at 179,400 ms sec is 179 and the tick reposts.
      // The first tick at 180,000 ms or more stops recording and calls sendVideo without
      // reposting.
      if (sec < VIDEO_TIMES) {
        handler.postDelayed(this, 1000);
      } else {
        recording = false;
        liveCameraView.stopRecord();
        sendVideo();
      }
    }
  };

  private void sendVideo() {
    File file = new File(filePath);
    // Local text for the dialog message. It shadows the elapsed-time field, which doOkAction
    // reaches as LiveUI.this.duration.
    String duration = "";
    if (file.exists()) {
      // The cast applies to file.length() before the division, giving whole kilobytes. For
      // example, 2,621,440 bytes gives 2560 KB and fss 2.5, so the MB string is used.
      int file_size = (int) file.length() / 1024;
      float fss = file_size / 1024.0F;
      if (fss > 1) {
        duration += activity.getString(R.string.capture_video_size_in_mb, fss);
      } else {
        duration += activity.getString(R.string.capture_video_size_in_kb, file_size);
      }
      duration += activity.getString(R.string.is_send_video);
      // Clips under 10 KB skip the send dialog and show the too-short notice instead; for example,
      // 8,000 bytes gives file_size 7. When the file does not exist this block is skipped and the
      // dialog opens with an empty message.
      if (fss <= 1 && file_size < 10) {
        tooShortAlert();
        return;
      }
    }

    EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {

      @Override
      public void doCancelAction() {
        cancelRecord();
      }

      @Override
      public void doOkAction() {
        Intent intent = new Intent();
        intent.putExtra("duration", LiveUI.this.duration);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
      }
    };
    EasyAlertDialog dialog = EasyAlertDialogHelper.createOkCancelDiolag(activity, null, duration, true, listener);
    // Avoids showing a dialog on an activity that is already finishing.
    if (!(activity.isFinishing())) {
      dialog.show();
    }
  }

  private void tooShortAlert() {
    EasyAlertDialogHelper.showOneButtonDiolag(activity, null, activity.getString(R.string.video_record_short), activity.getString(R.string.iknow), true, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        cancelRecord();
      }
    });
  }

  /**
   * Shared by the dialog's cancel action and the too-short notice. It removes the output file,
   * stops the view and resets the label, and the activity stays open for another attempt.
   */
  private void cancelRecord() {
    AttachmentStore.delete(filePath);
    liveCameraView.stopRecord();
    recordingTimeTextView.setText("00:00");
  }


}

/*
 * Builds and shows the app's modal dialogs from layout resources, with one static method per
 * dialog kind that inflates a layout, fills in its texts and images, wires the button listeners
 * and then shows it. Each show method returns without doing anything when the context is null or
 * its Activity is finishing, and casts the context to Activity, so callers must pass an Activity.
 * The dialog created last is kept in the shared currentDialog field. Button handlers cancel it and
 * dismissCurrent closes it. Showing a new dialog replaces that reference without closing the
 * previous dialog. Callers learn which control was tapped through small listener interfaces that
 * receive the view id and, in some dialogs, a value. Two methods call the server through
 * RequestManager: one loads a product list and then opens a list dialog, and the other refreshes
 * the stored coin balance.
 */
package com.normelor.bingo.wdiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.pay.bean.RechargeBean;
import com.normelor.bingo.ui.pay.view.RechargeMoneyAct;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.wdiget.WaveView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class DialogHelper {

    /**
     * Click handlers read this field when the click happens, not when the dialog is built, so they
     * act on whichever dialog was shown last through this class.
     */
    private static Dialog currentDialog = null;

    /**
     * Shows a success notice that closes on back or an outside tap; closing it that way also
     * finishes the hosting Activity.
     */
    public static void showSuccessDialog(final Context context) {
        // The cast means a Context that is not an Activity throws ClassCastException here; the
        // same guard and cast open every show method below.
        if ((context == null) || ((Activity) context).isFinishing()) {
            return;
        }
        currentDialog = new Dialog(context, R.style.dialog);
        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_do_success, null);
        currentDialog.setContentView(contentView);

        currentDialog.setCanceledOnTouchOutside(true);
        currentDialog.setCancelable(true);
        currentDialog.show();
        // The listener is attached after show() and still works, because it only fires when the
        // dialog is cancelled later.
        currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                currentDialog.cancel();
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Shows an image and a title with a single OK button. Back and outside taps are turned off, so
     * OK is the only way to close it.
     */
    public static void showImageDialog(final Context context, String title, int imageResource) {
        if ((context == null) || ((Activity) context).isFinishing()) {
            return;
        }
        currentDialog = new Dialog(context, R.style.dialog);
        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_do_show, null);
        currentDialog.setContentView(contentView);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.img_tag);
        imageView.setImageResource(imageResource);
        TextView titleName = (TextView) contentView.findViewById(R.id.do_title);
        titleName.setText(title);
        TextView buttonOk = (TextView) contentView.findViewById(R.id.btn_ok);
        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();
            }
        });

        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        currentDialog.show();

    }

    /**
     * Two-button prompt. Only the confirm button reports to the listener, with R.id.btn_ok. The
     * cancel button, the back key and an outside tap just close the dialog without a callback.
     */
    public static void showVideoApproveDialog(final Context context, String title,
            String buttonTitle, final IdConfirmListener listener) {
        if ((context == null) || ((Activity) context).isFinishing()) {
            return;
        }
        currentDialog = new Dialog(context, R.style.dialog);
        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_video_approve, null);
        currentDialog.setContentView(contentView);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.img_tag);
        TextView titleName = (TextView) contentView.findViewById(R.id.do_title);
        titleName.setText(title);
        TextView buttonCanal = (TextView) contentView.findViewById(R.id.btn_canal);
        buttonCanal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();
            }
        });
        TextView buttonOk = (TextView) contentView.findViewById(R.id.btn_ok);
        buttonOk.setText(buttonTitle);
        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null. It is called before the dialog closes, so the
                // callback runs while the dialog is still on screen.
                listener.confirm(R.id.btn_ok);
                currentDialog.cancel();
            }
        });

        currentDialog.setCanceledOnTouchOutside(true);
        currentDialog.setCancelable(true);
        currentDialog.show();
    }

    /**
     * Result dialog. OK opens the recharge screen and closes the dialog. The other button closes
     * it and, when finishActivity is true, also finishes the Activity. buttonOk is the OK label
     * and buttonTitle the cancel label.
     */
    public static void showCompleteDialogWithRecharge(final Context context, int imageResource,
            String title, String buttonOk, String buttonTitle,
            final boolean finishActivity) {
        if ((context == null) || ((Activity) context).isFinishing()) {
            return;
        }
        currentDialog = new Dialog(context, R.style.dialog);
        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_do_complete_or, null);
        TextView titleName = (TextView) contentView.findViewById(R.id.do_title_1);
        TextView buttonCanal = (TextView) contentView.findViewById(R.id.btn_cancle);
        buttonCanal.setText(buttonTitle);
        TextView buttonOKView = (TextView) contentView.findViewById(R.id.btn_ok);
        titleName.setText(title);
        buttonOKView.setText(buttonOk);

        currentDialog.setContentView(contentView);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.img_tag);
        imageView.setImageResource(imageResource);

        // This is the same R.id.btn_cancle view that was labelled above through buttonCanal.
        TextView buttonCancle = (TextView) contentView.findViewById(R.id.btn_cancle);
        buttonCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();
                if (finishActivity) {
                    ((Activity) context).finish();
                }
            }
        });

        buttonOKView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge screen is started before this dialog closes, and the "1" argument
                // is passed through unchanged.
                RechargeMoneyAct.start(context, "1");
                currentDialog.cancel();
            }
        });

        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        currentDialog.show();

    }

    /**
     * Same layout, labels and cancel behaviour as showCompleteDialogWithRecharge, but OK only
     * closes the dialog and never finishes the Activity.
     */
    public static void showCompleteDialog(final Context context, int imageResource,
            String title, String buttonOk, String buttonTitle,
            final boolean finishActivity) {
        if ((context == null) || ((Activity) context).isFinishing()) {
            return;
        }
        currentDialog = new Dialog(context, R.style.dialog);
        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_do_complete_or, null);
        TextView titleName = (TextView) contentView.findViewById(R.id.do_title_1);
        TextView buttonCanal = (TextView) contentView.findViewById(R.id.btn_cancle);
        buttonCanal.setText(buttonTitle);
        TextView buttonOKView = (TextView) contentView.findViewById(R.id.btn_ok);
        titleName.setText(title);
        buttonOKView.setText(buttonOk);

        currentDialog.setContentView(contentView);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.img_tag);
        imageView.setImageResource(imageResource);

        TextView buttonCancle = (TextView) contentView.findViewById(R.id.btn_cancle);
        buttonCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();
                if (finishActivity) {
                    ((Activity) context).finish();
                }

            }
        });

        buttonOKView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();

            }
        });

        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        currentDialog.show();

    }

    /**
     * 录音dialog
     */

    public static void showAudioRecordDialog(final Context context,
            final IdConfirmListener listener) {
        if ((context == null) || ((Activity) context).isFinishing()) {
            return;
        }
        // This dialog only drives the recording UI. The listener does the actual work in response
        // to the ids audio_start, audio_stop, audio_play, reset_layout, complete_layout and
        // btn_cannel. A 60-second timer ends any recording or playback automatically, with the
        // same effect as the stop button.
        currentDialog = new Dialog(context, R.style.dialog);
        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_audio_record, null);
        currentDialog.setContentView(contentView);
        ImageView buttonCanal = (ImageView) contentView.findViewById(R.id.btn_cannel);
        final TextView titleName = (TextView) contentView.findViewById(R.id.do_title);
        final TextView recordstate = (TextView) contentView.findViewById(R.id.record_stuta);
        final TextView timesPrompt = (TextView) contentView.findViewById(R.id.buttom_prompt);
        final ImageView stopImage = (ImageView) contentView.findViewById(R.id.audio_stop);
        final ImageView playImage = (ImageView) contentView.findViewById(R.id.audio_play);
        final Chronometer recordTime = (Chronometer) contentView.findViewById(R.id.record_times);
        final RelativeLayout buttonLayout = (RelativeLayout) contentView
                .findViewById(R.id.record_buttom_layout);
        Log.i("dev", "record_times ---  : " + recordTime.getText().toString());
        final WaveView water = (WaveView) contentView.findViewById(R.id.img_water);
        // The WaveView gets its radius range (38 to 60 dp), duration, fill, colour and
        // interpolator once here; later code only calls start() and stop().
        water.setInitialRadius(AppManager.dpToPx(context, 38));
        water.setMaxRadius(AppManager.dpToPx(context, 60));
        water.setDuration(2000l);
        water.setStyle(Paint.Style.FILL);
        water.setColor(Color.parseColor("#F35060"));
        water.setInterpolator(new AccelerateInterpolator(1.2f));

        ImageView startImage = (ImageView) contentView.
                findViewById(R.id.audio_start);
        // A Handler created without a Looper argument binds to the looper of the calling thread,
        // so this method must run on a thread that has one, normally the UI thread.
        Handler myHandler = new Handler() {
            // 重写消息处理函数
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                recordTime.stop();
                water.stop();
                timesPrompt.setVisibility(View.GONE);
                // The state label doubles as the mode flag. If it currently reads record_play,
                // playback was running and the label becomes record_play_complete; otherwise it
                // becomes record_complete. Changing the record_play text elsewhere changes which
                // message appears.
                if (recordstate.getText().toString().equals(
                        context.getResources().getString(R.string.record_play))) {
                    recordstate.setText(R.string.record_play_complete);
                } else {
                    recordstate.setText(R.string.record_complete);
                }
                buttonLayout.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.VISIBLE);
                // Reports audio_stop exactly as a manual stop does, so the listener cannot tell a
                // timeout from a tap.
                listener.confirm(R.id.audio_stop);
            }
        };
        // The interval equals the total time, so the timer gives no useful ticks and works as a
        // single 60,000 ms deadline; each start() begins a fresh 60 seconds.
        CountDownTimer myTimer = new CountDownTimer(60 * 1000, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // onFinish hands off to myHandler, which applies the stop UI and reports
                // audio_stop.
                myHandler.sendEmptyMessage(0);
            }

        };
        startImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deadline, the wave and the chronometer start together. Setting the base to
                // elapsedRealtime() makes the chronometer count from zero.
                myTimer.start();
                water.start();
                recordTime.setBase(SystemClock.elapsedRealtime());
                recordTime.start();
                recordstate.setVisibility(View.VISIBLE);
                titleName.setVisibility(View.GONE);
                stopImage.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                timesPrompt.setText(R.string.record_max_time);
                recordstate.setText(R.string.audio_recording);
                listener.confirm(R.id.audio_start);
            }
        });
        stopImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                recordTime.stop();
                water.stop();
                if (myTimer != null) {
                    // Cancelling here keeps the pending deadline from firing a second audio_stop
                    // later.
                    myTimer.cancel();
                }
                timesPrompt.setVisibility(View.GONE);
                if (recordstate.getText().toString().equals(
                        context.getResources().getString(R.string.record_play))) {
                    recordstate.setText(R.string.record_play_complete);
                } else {
                    recordstate.setText(R.string.record_complete);
                }

                buttonLayout.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.VISIBLE);
                listener.confirm(R.id.audio_stop);
            }
        });

        // Playback restarts the wave and the 60-second deadline but not the chronometer. It sets
        // the state label to record_play, which the stop logic above reads to pick its message.
        playImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                water.start();
                myTimer.start();
                recordstate.setText(R.string.record_play);
                listener.confirm(R.id.audio_play);
                stopImage.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.GONE);
                listener.confirm(R.id.audio_play);
            }
        });

        RelativeLayout resetLayout = (RelativeLayout) contentView.
                findViewById(R.id.reset_layout);
        RelativeLayout completeLayout = (RelativeLayout) contentView
                .findViewById(R.id.complete_layout);
        // Re-recording repeats the start sequence. It also shows the time prompt again and hides
        // the play button, because the stop logic hid one and showed the other.
        resetLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myTimer.start();
                recordTime.setBase(SystemClock.elapsedRealtime());
                recordTime.start();
                water.start();
                titleName.setVisibility(View.GONE);
                playImage.setVisibility(View.GONE);
                stopImage.setVisibility(View.VISIBLE);
                recordstate.setVisibility(View.VISIBLE);
                timesPrompt.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                recordstate.setText(R.string.audio_recording);
                timesPrompt.setText(R.string.record_max_time);
                listener.confirm(R.id.reset_layout);

            }
        });

        // Completing cancels the deadline and reports complete_layout but leaves the dialog open;
        // the caller closes it, for example through dismissCurrent().
        completeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myTimer != null) {
                    myTimer.cancel();
                }
                listener.confirm(R.id.complete_layout);

            }
        });

        buttonCanal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled before the dialog closes, so no audio_stop is reported
                // after the dialog is gone.
                if (myTimer != null) {
                    myTimer.cancel();
                }
                listener.confirm(R.id.btn_cannel);
                currentDialog.cancel();
            }
        });

        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        currentDialog.show();

    }

    /**
     * Draws a random gold amount by flickering numbers. For about 3 seconds, message 1001 is
     * posted roughly every 60 ms. Each message sets rewardText to a random integer from 0 to 999,
     * and the last value shown is what confirm reports. The run starts on its own as the dialog
     * appears, and the reset button starts another 3-second run.
     */
    public static void showSendGoldDialog(final Context context, String itemTIltie,
            final ValueConfirmListener listener) {
        if ((context == null) || ((Activity) context).isFinishing()) {
            return;
        }
        currentDialog = new Dialog(context, R.style.dialog);
        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_send_glod, null);
        currentDialog.setContentView(contentView);
        final TextView titleText = (TextView) contentView
                .findViewById(R.id.title_dialog);
        // A null or empty title keeps the text defined in the layout.
        if (itemTIltie != null && !"".equals(itemTIltie)) {
            titleText.setText(itemTIltie);
        }
        final TextView rewardText = (TextView) contentView
                .findViewById(R.id.rewardText);
        TextView buttonReset = (TextView) contentView.findViewById(R.id.btn_reset);
        TextView buttonRamodom = (TextView) contentView
                .findViewById(R.id.btn_confirm);

        Handler myHandler = new Handler() {
            // 重写消息处理函数
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        // Math.random() is in [0, 1), so truncating the product gives 0 to 999;
                        // for example, 0.4567 * 1000 = 456.7 becomes 456.
                        double golden = Math.random() * 1000;
                        int results = (int) (golden);
                        rewardText.setText(results + "");
                        break;
                }
            }
        };
        // With 3000 ms total and a 60 ms interval this yields up to about 50 ticks, and onFinish
        // posts one last update so the number settles when the run ends.
        CountDownTimer luckytimer = new CountDownTimer(3000, 60) {
            @Override
            public void onTick(long millisUntilFinished) {
                myHandler.sendEmptyMessage(1001);
            }

            @Override
            public void onFinish() {
                myHandler.sendEmptyMessage(1001);
            }

        };
        buttonReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                luckytimer.start();

            }
        });
        buttonRamodom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (luckytimer != null) {
                    // Cancelling freezes the number on screen, so the value reported is the one
                    // the user sees. The dialog stays open after confirm.
                    luckytimer.cancel();
                }
                listener.confirm(R.id.btn_confirm, rewardText.getText()
                        .toString());

            }
        });

        ImageView buttonCanal = (ImageView) contentView.findViewById(R.id.btn_cannel);
        buttonCanal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (luckytimer != null) {
                    luckytimer.cancel();
                }
                currentDialog.cancel();
            }
        });

        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        currentDialog.show();
        // The timer starts after show() so the numbers are already running when the dialog
        // appears.
        luckytimer.start();

    }

    /**
     * Reuses the gold layout to confirm a fixed reward. rewardText shows the reward followed by a
     * fixed suffix, the reset button is relabelled as a cancel button, and confirm reports the
     * value and then closes the dialog.
     */
    public static void showSendGoldConfirmDialog(final Context context, String itemTIltie,
            String reward, final ValueConfirmListener listener) {
        if ((context == null) || ((Activity) context).isFinishing()) {
            return;
        }
        currentDialog = new Dialog(context, R.style.dialog);
        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_send_glod, null);
        currentDialog.setContentView(contentView);
        final TextView titleText = (TextView) contentView
                .findViewById(R.id.title_dialog);
        if (itemTIltie != null && !"".equals(itemTIltie)) {
            titleText.setText(itemTIltie);
        }
        final TextView rewardText = (TextView) contentView
                .findViewById(R.id.rewardText);
        TextView buttonReset = (TextView) contentView.findViewById(R.id.btn_reset);
        TextView buttonRamodom = (TextView) contentView
                .findViewById(R.id.btn_confirm);
        rewardText.setText(reward + "金币");
        buttonReset.setText("取消");

        buttonReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();
            }
        });
        buttonRamodom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value passed on is the displayed text, so it includes the appended suffix
                // rather than the bare reward string.
                listener.confirm(R.id.btn_confirm, rewardText.getText()
                        .toString());
                currentDialog.cancel();

            }
        });

        ImageView buttonCanal = (ImageView) contentView.findViewById(R.id.btn_cannel);
        buttonCanal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();
            }
        });

        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        currentDialog.show();

    }

    /**
     * Confirm/cancel prompt with a title. Confirm reports R.id.btn_ok and then closes the dialog;
     * cancel closes it without a callback. Back and outside taps are turned off.
     */
    public static void showOpenLockDialog(final Context context, String title,
            final IdConfirmListener listener) {
        if ((context == null) || ((Activity) context).isFinishing()) {
            return;
        }
        currentDialog = new Dialog(context, R.style.dialog);
        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_open_lock, null);
        TextView titleName = (TextView) contentView.findViewById(R.id.do_title_1);
        TextView buttonCanal = (TextView) contentView.findViewById(R.id.btn_cancle);
        TextView buttonConfim = (TextView) contentView.findViewById(R.id.btn_ok);
        titleName.setText(title);

        currentDialog.setContentView(contentView);

        buttonCanal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();
            }
        });

        buttonConfim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirm(R.id.btn_ok);
                currentDialog.cancel();

            }
        });

        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        currentDialog.show();

    }

    /**
     * The gold dialogs pass the text of rewardText, a String, as the value.
     */
    public static abstract interface ValueConfirmListener {
        public abstract void confirm(int id, Object value);

    }

    /**
     * Only the tapped control's id is delivered; the audio dialog uses this as its whole event
     * channel.
     */
    public static abstract interface IdConfirmListener {
        public abstract void confirm(int id);

    }

    /**
     * Closes only the dialog shown last through this class; dialogs replaced earlier stay open.
     * The field keeps its reference after dismissal, and the isShowing check makes a repeated call
     * do nothing.
     */
    public static void dismissCurrent() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Two-button dialog with msg: btn1Text reports cancel, btn2Text reports confirm (with the
     * button's id); either button then closes the dialog.
     */
    public static void showDialogPrivilegedOrPay(final Context context, String msg, String btn1Text,
            String btn2Text, final DialogItemClickListener listener) {
        if ((context == null) || ((Activity) context).isFinishing()) {
            return;
        }
        currentDialog = new Dialog(context, R.style.dialog);
        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_open_lock, null);
        ((TextView) contentView.findViewById(R.id.do_title_1)).setText(msg);
        TextView buttonCancel = (TextView) contentView.findViewById(R.id.btn_cancle);
        TextView buttonConfirm = (TextView) contentView.findViewById(R.id.btn_ok);
        buttonCancel.setText(btn1Text);
        buttonConfirm.setText(btn2Text);
        currentDialog.setContentView(contentView);
        // Keeping the dialog in a local makes both buttons close this dialog even if currentDialog
        // is replaced later.
        final Dialog dialog = currentDialog;
        buttonCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel(R.id.btn_cancle);
                dialog.dismiss();
            }
        });
        buttonConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirm(R.id.btn_ok);
                dialog.dismiss();
            }
        });
        currentDialog.setCanceledOnTouchOutside(false);
        // Back is allowed but outside taps are not. Back closes the dialog without calling either
        // listener method.
        currentDialog.setCancelable(true);
        currentDialog.show();
    }

    /**
     * Loads the coin recharge products (category "1") and lists them as commissions to ask for;
     * a tapped row goes to the listener. The dialog stays open until dismissCurrent().
     */
    public static void showEarnListDialog(final Activity activity, final EarnItemClickListener listener) {
        try {
            JSONObject params = new JSONObject();
            params.put("category", "1");
            // The request is asynchronous, so the dialog appears only after a successful response
            // is parsed. onException and onError are empty, so a failure shows nothing.
            RequestManager.getInstance().requestJson(ApiUrls.productListUrl, params, new ResultListener() {
                @Override
                public void onSuccess(String json, String error) {
                    try {
                        // The Productlist field holds the list as a JSON array string. If the
                        // field is missing, optString gives "", which Gson parses to null, and
                        // showEarnList then returns without showing anything.
                        List<RechargeBean> products = new Gson().fromJson(
                                new JSONObject(json).optString("Productlist"),
                                new TypeToken<List<RechargeBean>>() {
                                }.getType());
                        showEarnList(activity, products, listener);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                }

                @Override
                public void onError(Exception error) {
                }
            }, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a white, vertically laid-out RecyclerView in code and uses it as the entire dialog
     * content.
     */
    private static void showEarnList(Activity activity, List<RechargeBean> products,
            final EarnItemClickListener listener) {
        // The response can arrive after the Activity has started to close, so this is checked
        // before building a dialog on it.
        if (activity.isFinishing() || products == null) {
            return;
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setBackgroundColor(Color.WHITE);
        EarnAdapter adapter = new EarnAdapter(activity, products);
        // Row taps are forwarded unchanged and the dialog stays open; only an outside tap, back or
        // dismissCurrent() closes it.
        adapter.setOnItemClickListener(new EarnAdapter.OnItemClickListener() {
            @Override
            public void click(RechargeBean bean) {
                listener.click(bean);
            }
        });
        list.setAdapter(adapter);
        currentDialog = new Dialog(activity, R.style.dialog);
        currentDialog.setContentView(list);
        currentDialog.setCanceledOnTouchOutside(true);
        currentDialog.show();
    }

    /**
     * Reloads the signed-in user's coin balance from the server (after a payment) and keeps it
     * in UserManager.
     */
    public static void getMoney() {
        // No parameters are sent. The Money field is stored as a string, so a missing field stores
        // "". Request failures leave the stored balance as it was.
        RequestManager.getInstance().requestJson(ApiUrls.scoreSetUrl, null, new ResultListener() {
            @Override
            public void onSuccess(String json, String error) {
                try {
                    UserManager.getInstance().setMoney(new JSONObject(json).optString("Money"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
            }

            @Override
            public void onError(Exception error) {
            }
        }, true);
    }

    /**
     * Receives the product the user chose in the earn list.
     */
    public interface EarnItemClickListener {
        void click(RechargeBean bean);
    }

    /**
     * Receives the id of the tapped button of showDialogPrivilegedOrPay.
     */
    public interface DialogItemClickListener {
        void confirm(int id);

        void cancel(int id);
    }
}

/*
 * Shows a full-screen gift animation. It reads the image URL, the start rectangle and the count
 * from intent extras, plays a GIF chosen by the count string, and animates the image out of the
 * start rectangle. A CountDownTimer ticks every 40ms for 2.8s, posting a message to the
 * main-thread handler each tick and finishing early whenever UserManager.enabled is false. A Timer
 * fires on a background thread every 2.8s and posts message 0, which starts transformOut; the
 * activity finishes only when the transform reports mode 2. Back presses take the same exit path,
 * and onDestroy cancels both timers.
 */
package com.normelor.bingo.ui.discover.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.wdiget.imagView.SmoothImageView2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GiftImageActivity extends Activity {

    /**
     * SmoothImageView2 handles the expanding and shrinking animation from the start rectangle it
     * is given in onCreate.
     */
    private SmoothImageView2 imageView = null;
    private String giftUrl;
    private int mLocationX;
    private int mLocationY;
    private int mWidth;
    private int mHeight;
    private Timer timer = null;
    private RelativeLayout.LayoutParams lp;
    private ImageView gift_light;
    private GifImageView gift_num;
    private String giftCount;
    private MediaController mediaController, mediaController2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        giftUrl = getIntent().getStringExtra("giftUrl");
        // Missing extras default to 0, so the animation then starts from a zero-sized rectangle at
        // the origin.
        mLocationX = getIntent().getIntExtra("locationX", 0);
        mLocationY = getIntent().getIntExtra("locationY", 0);
        mWidth = getIntent().getIntExtra("width", 0);
        mHeight = getIntent().getIntExtra("height", 0);
        giftCount = getIntent().getStringExtra("giftCount");

        gift_light = (ImageView) findViewById(R.id.gift_light);
        gift_num = (GifImageView) findViewById(R.id.gift_num);
        gift_num.setImageResource(getImageResuse());

        mediaController2 = new MediaController(this);

        // The cast assumes GifImageView decoded the chosen resource into a GifDrawable.
        GifDrawable gifDrawable = (GifDrawable) gift_num.getDrawable();
        mediaController2.setMediaPlayer(gifDrawable);

        mCountDownTimer.start();

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        imageView = (SmoothImageView2) findViewById(R.id.smoothImage);
        imageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
        imageView.transformIn();
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        ImageLoader.getInstance().displayImage(giftUrl, imageView);

        timer = new Timer();
        // The task first runs after 2800ms and repeats every 2800ms, each time posting message 0.
        timer.schedule(timerTask, 2800, 2800);
    }

    private int getImageResuse() {
        // A null or unlisted count falls back to the 10 animation.
        int valueRes = R.drawable.gift_10;
        if ("10".equals(giftCount)) {
            valueRes = R.drawable.gift_10;
        } else if ("30".equals(giftCount)) {
            valueRes = R.drawable.gift_30;
        } else if ("66".equals(giftCount)) {
            valueRes = R.drawable.gift_66;
        } else if ("188".equals(giftCount)) {
            valueRes = R.drawable.gift_188;
        } else if ("520".equals(giftCount)) {
            valueRes = R.drawable.gift_520;
        } else if ("1314".equals(giftCount)) {
            valueRes = R.drawable.gift_1314;
        }

        return valueRes;
    }

    @Override
    public void onBackPressed() {
        // Back starts the shrink animation instead of finishing at once, and finish waits for mode
        // 2.
        imageView.setOnTransformListener(new SmoothImageView2.TransformListener() {
            @Override
            public void onTransformComplete(int mode) {
                if (mode == 2) {
                    finish();
                }
            }
        });
        imageView.transformOut();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses the system exit animation so that only the custom transform is seen.
        if (this.isFinishing())
            overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops the background task from posting to the handler after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Incremented on each tick and sent as arg1.
     */
    int alphaCount = 1;

    /**
     * The timer runs for 2800ms in total with a tick every 40ms, which gives about 70 ticks.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(2800, 40) {
        Animation scaleAnimation = null;

        @Override
        public void onTick(long arg0) {
            // The flag is set to false by the discover fragment when the topic page is shown.
            // finish is called again on each later tick while it stays false.
            if (!UserManager.getInstance().enabled) {
                finish();
            }

            Message t_msg = mHandler.obtainMessage(2);
            t_msg.arg1 = alphaCount;
            t_msg.sendToTarget();
            alphaCount++;
        }

        @Override
        public void onFinish() {

        }
    };

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // The task runs on the Timer's own thread, so the UI work is handed to mHandler rather
            // than done here.
            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * The handler is created during construction with no Looper argument, so it runs handleMessage
     * on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    imageView.setOnTransformListener(new SmoothImageView2.TransformListener() {
                        @Override
                        public void onTransformComplete(int mode) {
                            // Only mode 2 finishes the activity, and other modes are ignored.
                            if (mode == 2) {
                                finish();
                            }
                        }
                    });
                    imageView.transformOut();

                    break;
                case 1:
                    int arg1 = msg.arg1 * 1;
                    // Sets the light image's alpha to arg1, converted to a float.
                    gift_light.setAlpha((float) arg1);

                    break;
                default:
                    break;
            }
        }
    };

}

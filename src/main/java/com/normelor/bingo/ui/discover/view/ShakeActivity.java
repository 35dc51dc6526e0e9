/*
 * Runs a shake-to-match screen. An accelerometer reading past a threshold starts a round that
 * vibrates, wobbles the phone image and asks the server for a person, then shows that person's
 * picture with voice and video call buttons. Sensor events arrive through the listener registered
 * in onResume. A worker thread posts START_SHAKE to MyHandler, so every view change runs on the
 * thread that created the handler. The isShake flag is shared by the sensor callback, the
 * animation listener, the handler and the search callback, and lets only one round run at a time.
 * The fetched user is cached in the ObjectBox store and made current in UserManager, which the
 * call buttons then use to open an audio or video call through the NIM UI kit.
 */
package com.normelor.bingo.ui.discover.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.BApplication;
import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.database.UserChatInfo;
import com.normelor.bingo.database.UserChatInfo_;
import com.normelor.bingo.net.RequestCallback;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.netease.nim.demo.session.action.AVChatAction;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeActivity extends UI implements SensorEventListener, View.OnClickListener, ModuleProxy {

    /**
     * Launches the screen from any context with an explicit intent and no extras; the matched
     * person is fetched later, not passed in.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShakeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Codes for the messages MyHandler handles.
     */
    private static final int START_SHAKE = 1;
    private static final int END_SHAKE = 3;

    private ImageView ivBack, ivShake;
    private RoundedImageView ivPerson;
    private TextView tvTip, tvVideo, tvVoice;
    private LinearLayout llBtn;
    private RelativeLayout ivBg;

    private SensorManager mSensorManager;
    private Sensor mAccelerometerSensor;
    private Vibrator mVibrator;
    private MyHandler mHandler;

    /**
     * True while a round is running. It gates onSensorChanged, so repeated strong readings during
     * a round start nothing new, and it is cleared by the animation end or by END_SHAKE, whichever
     * comes first.
     */
    private boolean isShake = false;
    /**
     * Id of the last person found. It stays null until a search succeeds and keeps its value
     * across later failed searches, so clearAllAnimation uses it to decide whether to show the
     * person and buttons.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_shake);

        initView();

        // The handler is made here, before onResume registers the sensor listener, so the shake
        // thread always finds it set; it binds to the looper of this thread.
        mHandler = new MyHandler(this);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Looks up the views, wires the clicks and hides the tip, person and call buttons until a
     * round starts or ends.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.back_btn);
        ivShake = (ImageView) findViewById(R.id.iv_shake);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        ivPerson = (RoundedImageView) findViewById(R.id.iv_find);
        llBtn = (LinearLayout) findViewById(R.id.ll_btn);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        tvVoice = (TextView) findViewById(R.id.tv_voice);
        ivBg = findView(R.id.iv_bg);

        ivBack.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvVoice.setOnClickListener(this);

        tvTip.setVisibility(View.GONE);
        llBtn.setVisibility(View.GONE);
        ivPerson.setVisibility(View.GONE);
        // The corner radius is given in dp and converted to pixels for the current screen.
        ivPerson.setCornerRadius(AppManager.dpToPx(this, 86.0F));
        ivPerson.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * The listener is registered in onResume and removed in onPause, so shakes are detected
     * whenever the screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometerSensor != null) {
                mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause stops sensor callbacks, and with them new rounds,
        // while the screen is hidden.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Values are acceleration in m/s² and include gravity, so a phone lying still reads
            // about 9.8 on one axis. The threshold of 17 needs roughly 7 more than that: x = 18
            // starts a round, while z = 9.8 alone does not.
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // A strong acceleration on any axis counts as a shake
            if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
                if (!isShake) {
                    isShake = true;

                    // The thread only logs and posts START_SHAKE; the handler then runs the
                    // round's work on its own looper, not inside this sensor callback.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Logger.getInstance().log("onSensorChanged: 摇动");
                            mHandler.obtainMessage(START_SHAKE).sendToTarget();
                        }
                    }.start();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Fills the message's push text and payload from the UI kit's custom provider when one is set;
     * with no provider the message keeps its own push settings.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }

    /**
     * Called by the Container built in voiceCall or videoCall. It records the message uuid in
     * UserManager.lastTag, then sends the message as a new one, not a resend, through the NIM
     * message service.
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        appendPushConfig(message);
        UserManager.getInstance().lastTag = message.getUuid();
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        return false;
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    /**
     * Posts an empty JSON object to the shake URL and stores and shows the person in the reply. If
     * Shakeinfo is missing, getJSONObject throws and the catch leaves everything unchanged; an
     * error reply does nothing.
     */
    private void searchPerson() {
        RequestManager.getInstance().requestJson(ApiUrls.shakeSetUrl, new JSONObject(), new RequestCallback() {
            @Override
            protected void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject user = jsonObject.getJSONObject("Shakeinfo");
                    // optString returns an empty string for a missing key, so userid becomes ""
                    // rather than null when Userid is absent.
                    userid = user.optString("Userid");
                    String icon = user.optString("Dispaly");
                    String vorates = user.optString("Vorates");
                    String vostatus = user.optString("Vostatus");
                    String virates = user.optString("Virates");
                    String vistatus = user.optString("Vistatus");

                    // The cached record is keyed by accid, which is "bingo" plus the id: Userid
                    // "42" gives accid "bingo42". A new record also takes the numeric id 42 as
                    // keyId, while an existing one keeps its key and has its fields overwritten.
                    io.objectbox.Box userInfoBox = ((BApplication)BApplication.mContext).getBoxStore().boxFor(UserChatInfo.class);
                    UserChatInfo userData = (UserChatInfo) userInfoBox.query().equal(UserChatInfo_.accid, "bingo" + userid).build().findFirst();
                    if (userData == null) {
                        UserChatInfo userChatInfo = new UserChatInfo();
                        userChatInfo.keyId = Long.parseLong(userid);
                        userChatInfo.accid = "bingo" + userid;
                        userChatInfo.userid = userid;
                        userChatInfo.icon = icon;
                        userChatInfo.vorates = vorates;
                        userChatInfo.vostatus = vostatus;
                        userChatInfo.virates = virates;
                        userChatInfo.vistatus = vistatus;
                        userInfoBox.put(userChatInfo);

                        UserManager.getInstance().setUserChatInfo(userChatInfo);
                    } else {
                        userData.accid = "bingo" + userid;
                        userData.userid = userid;
                        userData.icon = icon;
                        userData.vorates = vorates;
                        userData.vostatus = vostatus;
                        userData.virates = virates;
                        userData.vistatus = vistatus;
                        userInfoBox.put(userData);

                        UserManager.getInstance().setUserChatInfo(userData);
                    }

                    ImageLoader.getInstance().displayImage(icon, ivPerson);

                    // A status of "1" hides the matching call button; any other value, including
                    // an empty one, shows it.
                    if (vostatus.equals("1")) {
                        tvVoice.setVisibility(View.GONE);
                    } else {
                        tvVoice.setVisibility(View.VISIBLE);
                    }

                    if (vistatus.equals("1")) {
                        tvVideo.setVisibility(View.GONE);
                    } else {
                        tvVideo.setVisibility(View.VISIBLE);
                    }
                    // A reply after the round has ended shows its person now.
                    if (!isShake) {
                        clearAllAnimation();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(String error) {

            }
        }, true);
    }

    /**
     * Runs each round's steps in order on the looper it was created on. START_SHAKE vibrates for
     * 300 ms, starts the wobble, fires the search and queues END_SHAKE 2000 ms ahead; END_SHAKE
     * clears isShake and shows the result.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ShakeActivity> mReference;
        private ShakeActivity mActivity;

        public MyHandler(ShakeActivity activity) {
            mReference = new WeakReference<>(activity);
            if (mReference != null) {
                mActivity = mReference.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case START_SHAKE:
                    mActivity.mVibrator.vibrate(300L);
                    mActivity.startAnimation();
                    mActivity.searchPerson();

                    Message endMessage = new Message();
                    endMessage.what = END_SHAKE;
                    // The 2000 ms delay ends the round even if the search never answers.
                    sendMessageDelayed(endMessage, 2000);
                    break;
                case END_SHAKE:
                    mActivity.isShake = false;
                    mActivity.clearAllAnimation();
                    break;

            }
        }
    }

    /**
     * Ends a round: shows the found person and call buttons, once a search has found one, and
     * hides the "searching" tip.
     */
    private void clearAllAnimation() {
        ivShake.clearAnimation();
        ivBg.setVisibility(View.VISIBLE);
        ivPerson.setVisibility(userid == null ? View.GONE : View.VISIBLE);
        tvTip.setVisibility(View.GONE);
        llBtn.setVisibility(userid == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts a round's visuals: hides the last result, shows the tip and slides ivShake left by
     * half its width, across to half right, then back to its start. Each leg lasts 300 ms,
     * starting at offsets 0, 300 and 600, and the set is asked to repeat once.
     */
    private void startAnimation() {
        llBtn.setVisibility(View.GONE);
        ivPerson.setVisibility(View.GONE);
        ivBg.setVisibility(View.GONE);

        AnimationSet animationSet = new AnimationSet(true);

        TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation1.setDuration(300);
        TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation2.setDuration(300);
        animation2.setStartOffset(300);
        TranslateAnimation animation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation3.setDuration(300);
        animation3.setStartOffset(600);

        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);
        animationSet.addAnimation(animation3);

        animationSet.setRepeatCount(1);
        ivShake.startAnimation(animationSet);
        ivShake.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ending the animation lets a new shake start even before END_SHAKE arrives; the
                // result is still shown only by END_SHAKE or by a late search reply.
                isShake = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvTip.setVisibility(View.VISIBLE);
    }

    /**
     * Back closes the screen. The call buttons use the userid of the last found person and are
     * visible only once one was found.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_video:
                videoCall(userid);
                break;
            case R.id.tv_voice:
                voiceCall(userid);
                break;
        }
    }

    /**
     * Starts an audio call to the found person. It makes the cached record current in UserManager
     * when one exists, then drives the UI kit's AVChatAction through a P2P Container whose proxy
     * is this activity, as if its button in a chat had been pressed.
     */
    public void voiceCall(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("accid", "bingo" + userId);

        UserChatInfo userInfo = (UserChatInfo) ((BApplication)BApplication.mContext).getBoxStore().boxFor(UserChatInfo.class).query().equal(UserChatInfo_.accid, "bingo" + userId).build().findFirst();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accid", "bingo" + userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.getInstance().log("UserInfo voiceCall : " + userInfo);
        if (userInfo != null) {
            UserManager.getInstance().setUserChatInfo(userInfo);
        }
        Container container = new Container(this, "bingo" + userId, SessionTypeEnum.P2P, this);
        final AVChatAction action = new AVChatAction(AVChatType.AUDIO);
        action.setIndex(0);
        action.setContainer(container);
        action.onClick();
    }

    /**
     * Same flow as voiceCall, but with the video call type.
     */
    public void videoCall(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("accid", "bingo" + userId);

        UserChatInfo userInfo = (UserChatInfo) ((BApplication)BApplication.mContext).getBoxStore().boxFor(UserChatInfo.class).query().equal(UserChatInfo_.accid, "bingo" + userId).build().findFirst();
        Logger.getInstance().log("UserInfo videoCall : " + userInfo);
        if (userInfo != null) {
            UserManager.getInstance().setUserChatInfo(userInfo);
        }
        Container container = new Container(this, "bingo" + userId, SessionTypeEnum.P2P, this);
        final AVChatAction action = new AVChatAction(AVChatType.VIDEO);
        action.setIndex(0);
        action.setContainer(container);
        action.onClick();
    }

}

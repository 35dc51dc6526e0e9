/*
 * Settings screen with four check boxes: notify_switch, show_msg, voice_switch and vibrate_switch.
 * onCreate restores each box from UserPreferences while isFirst is raised, so only later user taps
 * reach the switch in onCheckedChanged. A tap on one of the last three boxes saves its preference,
 * writes the flag into the stored StatusBarNotificationConfig and hands that config to NIMClient.
 * The first box instead toggles NIMClient notifications and the mixed push service.
 */
package com.normelor.bingo.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.normelor.bingo.R;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushService;

public class MsgNotifyActivity extends UI implements CompoundButton.OnCheckedChangeListener{

    private ImageView back_btn;
    private boolean isFirst = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, MsgNotifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_notify);

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CheckBox chck_notify = (CheckBox) findViewById(R.id.notify_switch);
        CheckBox chck_show_msg = (CheckBox) findViewById(R.id.show_msg);
        CheckBox chck_voice = (CheckBox) findViewById(R.id.voice_switch);
        CheckBox chck_vibrate = (CheckBox) findViewById(R.id.vibrate_switch);

        // Set while the saved state is restored, so that restoring writes nothing back.
        isFirst = true;
        chck_notify.setOnCheckedChangeListener(this);
        chck_show_msg.setOnCheckedChangeListener(this);
        chck_voice.setOnCheckedChangeListener(this);
        chck_vibrate.setOnCheckedChangeListener(this);

        chck_notify.setChecked(UserPreferences.getNotificationToggle());
        chck_show_msg.setChecked(UserPreferences.getNotificationFoldedToggle());
        chck_voice.setChecked(UserPreferences.getRingToggle());
        chck_vibrate.setChecked(UserPreferences.getVibrateToggle());
        isFirst = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Restores done in onCreate stop here, e.g. setChecked(true) on the voice box during
        // restore leaves UserPreferences untouched.
        if(isFirst){
            return;
        }
        switch (buttonView.getId()){
            // Switching notifications updates the local preference, then the NIMClient
            // notification toggle, then the mixed push service; the push change finishes
            // asynchronously.
            case R.id.notify_switch:
                setToggleNotification(isChecked);
                setMessageNotify(isChecked);
                break;
            case R.id.show_msg:
                UserPreferences.setNotificationFoldedToggle(isChecked);
                UserPreferences.getStatusConfig();
                // The same steps as the two cases below: load the stored config, change one field,
                // save it back, then apply it to NIMClient. The standalone preference toggle is
                // saved first.
                StatusBarNotificationConfig config1 = UserPreferences.getStatusConfig();
                config1.notificationFolded = isChecked;
                UserPreferences.setStatusConfig(config1);
                NIMClient.updateStatusBarNotificationConfig(config1);
                break;
            case R.id.voice_switch:
                UserPreferences.setRingToggle(isChecked);
                StatusBarNotificationConfig config3 = UserPreferences.getStatusConfig();
                config3.ring = isChecked;
                UserPreferences.setStatusConfig(config3);
                NIMClient.updateStatusBarNotificationConfig(config3);
                break;
            case R.id.vibrate_switch:
                UserPreferences.setVibrateToggle(isChecked);
                StatusBarNotificationConfig config4 = UserPreferences.getStatusConfig();
                config4.vibrate = isChecked;
                UserPreferences.setStatusConfig(config4);
                NIMClient.updateStatusBarNotificationConfig(config4);
                break;
        }
    }

    /**
     * Turns the mixed push service on or off. The call returns at once, success and exceptions
     * produce no action, and only a failure code is logged.
     */
    private void setMessageNotify(boolean checkState) {
        Logger.getInstance().log("setMessageNotify checkState : " + checkState);
        NIMClient.getService(MixPushService.class).enable(checkState).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                Logger.getInstance().log("setMessageNotify code : " + code);
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    private void setToggleNotification(boolean checkState) {
        // The preference is written before NIMClient.toggleNotification, so if the toggle throws,
        // the stored value already holds the new state; the exception is printed and goes no
        // further than this method.
        try {
            setNotificationToggle(checkState);
            NIMClient.toggleNotification(checkState);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setNotificationToggle(boolean on) {
        UserPreferences.setNotificationToggle(on);
    }
}

/*
 * Settings screen with one no-disturb check box that always covers the whole day, 00:00 to 23:59.
 * A change sends the setting to the mixed push service. Only after the server accepts it is the
 * value kept in ischecked, written to UserPreferences and the status bar config, and handed to
 * NIMClient. On failure the box is set back to the last accepted value in ischecked.
 */
package com.normelor.bingo.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class NoDisturbActivity extends UI implements CompoundButton.OnCheckedChangeListener{

    private static final int TAG_NO_DISTURB = 1;

    private ImageView back_btn;
    private CheckBox no_disturb;
    /**
     * Last no-disturb state read from preferences or confirmed by the server; used to roll the box
     * back when a request fails.
     */
    private boolean ischecked = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, NoDisturbActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_no_disturb);

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        no_disturb = (CheckBox) findViewById(R.id.no_disturb);
        no_disturb.setOnCheckedChangeListener(this);

        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        if(config != null){
            ischecked = config.downTimeToggle;
            Log.i("dev", "onCreate config : " + ischecked);
        }
        // The standalone down-time preference overwrites the config value read just above, so it
        // alone decides the starting state.
        ischecked = UserPreferences.getDownTimeToggle();
        Logger.getInstance().log("onCreate ischecked : " + ischecked);
        // The listener is already attached, so if this changes the box from its layout state it
        // also fires onCheckedChanged and sends a request.
        no_disturb.setChecked(ischecked);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.no_disturb:
                Logger.getInstance().log("onCheckedChanged : " + isChecked);
                setNoDisturbReq(isChecked, "00:00", "23:59");
                break;
        }
    }


    private void setNoDisturbReq(boolean checkState, final String begin, final String end) {
        final boolean checked = checkState;
        NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(checkState, begin, end).setCallback(
                new RequestCallback<Void>() {

                    @Override
                    public void onSuccess(Void param) {
                        // checked is a final copy because the callback runs later; ischecked must
                        // be set before saveStatusConfig, which reads it.
                        ischecked = checked;

                        saveStatusConfig();
                    }

                    @Override
                    public void onFailed(int code) {
                        // ischecked still holds the previous value here; setting the box back
                        // fires onCheckedChanged once more and sends that value again.
                        resetFail(ischecked);
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                }
        );
    }

    public static final String EXTRA_START_TIME = "EXTRA_START_TIME";
    public static final String EXTRA_END_TIME = "EXTRA_END_TIME";
    public static final String EXTRA_CONFIG = "EXTRA_CONFIG";
    public static final String EXTRA_ISCHECKED = "EXTRA_ISCHECKED";
    private static final String EXTRA_TIME = "EXTRA_TIME";
    public static final int NO_DISTURB_REQ = 1;

    private void resetFail(boolean isChecked) {
        no_disturb.setChecked(isChecked);
    }

    private void saveStatusConfig() {
        UserPreferences.setDownTimeToggle(ischecked);
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        // The fixed window matches the one sent in onCheckedChanged, so the local status bar
        // config stays in step with the push setting.
        config.downTimeToggle = ischecked;
        config.downTimeBegin = "00:00";
        config.downTimeEnd = "23:59";
        UserPreferences.setStatusConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);
    }
}

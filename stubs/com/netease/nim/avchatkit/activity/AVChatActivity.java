// Stand-in for the NetEase AVChatKit (com.netease.nim.avchatkit): the outgoing call screen. It turns
// the AV engine stand-in on (and video for a video call) and hangs up on request. An audio call
// shows the app's own AVChatAudio (through AVChatUI) on avchat_audio_layout, which also asks to hang
// up; a video call shows whom it calls. The engine stand-in has no peer, so the call is never
// answered, and carries no sound, so mute and speaker change nothing.
package com.netease.nim.avchatkit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.demo.avchat.AVChatUI;
import com.netease.nim.demo.avchat.AVChatUIListener;
import com.netease.nim.demo.avchat.constant.CallStateEnum;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.normelor.bingo.R;

public class AVChatActivity extends Activity implements AVChatUIListener {

    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_CALL_TYPE = "KEY_CALL_TYPE";

    private boolean video;
    private boolean inCall;
    private AVChatUI avChatUI;

    public static void outgoingCall(Context context, String account, int callType) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra(KEY_CALL_TYPE, callType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = getIntent().getStringExtra(KEY_ACCOUNT);
        if (account == null) {
            // Started only to return to a running call: that call's screen is the one to show.
            finish();
            return;
        }
        video = getIntent().getIntExtra(KEY_CALL_TYPE, AVChatType.AUDIO.getValue()) == AVChatType.VIDEO.getValue();

        AVChatManager manager = AVChatManager.getInstance();
        manager.enableRtc();
        if (video) {
            manager.enableVideo();
        }
        inCall = true;
        AVChatProfile.getInstance().setAVChatting(true);

        if (!video) {
            View audioRoot = LayoutInflater.from(this).inflate(R.layout.avchat_audio_layout, null);
            setContentView(audioRoot);
            avChatUI = new AVChatUI(this, audioRoot, this, account);
            avChatUI.onCallStateChange(CallStateEnum.OUTGOING_AUDIO_CALLING);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView state = new TextView(this);
        state.setText("视频通话 " + account + " ...");
        root.addView(state);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
                finish();
            }
        });
        root.addView(hangUp);
        setContentView(root);
    }

    private void hangUp() {
        if (!inCall) {
            return;
        }
        inCall = false;
        if (avChatUI != null) {
            avChatUI.closeSession(0);
        }
        AVChatManager manager = AVChatManager.getInstance();
        if (video) {
            manager.disableVideo();
        }
        manager.disableRtc();
        AVChatProfile.getInstance().setAVChatting(false);
    }

    @Override
    public void onHangUp() {
        hangUp();
        finish();
    }

    @Override
    public void onRefuse() {
        onHangUp();
    }

    @Override
    public void onReceive() {
    }

    @Override
    public void toggleMute() {
    }

    @Override
    public void toggleSpeaker() {
    }

    @Override
    public void onCanal() {
        onHangUp();
    }

    @Override
    protected void onDestroy() {
        hangUp();
        super.onDestroy();
    }
}

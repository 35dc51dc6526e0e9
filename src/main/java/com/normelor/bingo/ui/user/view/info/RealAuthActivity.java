/*
 * Reads the cached UserDetail on every resume to show the verification state, hiding the start
 * button while verified or under review. The start button chooses the next screen from the same
 * cached record: RealAuthImageActivity when a phone counts as bound, otherwise
 * RealAuthPhoneActivity.
 */
package com.normelor.bingo.ui.user.view.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.netease.nim.uikit.common.activity.UI;

/**
 * First step of real-name verification: shows the account's verification state and starts the
 * flow, with the phone-binding step first when no phone is bound yet, else the photo step. This
 * screen stays below the steps; the photo step closes it when the photo is submitted.
 */
public class RealAuthActivity extends UI implements View.OnClickListener {

    private TextView txt_state;
    private TextView btn_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_real_auth);
        txt_state = (TextView) findViewById(R.id.real_auth_state);
        btn_start = (TextView) findViewById(R.id.real_auth_start);
        btn_start.setOnClickListener(this);
        findViewById(R.id.real_auth_back).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed in onResume rather than onCreate, so coming back from a verification step
        // shows whatever state UserManager's cached detail holds at that point.
        showState();
    }

    /** isauth: "0" not verified, "1" verified, "2" under review, "3" rejected. */
    private void showState() {
        UserDetail detail = UserManager.getInstance().getUserDetail();
        // A missing detail or missing isauth is treated as not verified, so the start button stays
        // visible.
        String isauth = detail == null || detail.isauth == null ? "0" : detail.isauth;
        if ("1".equals(isauth)) {
            txt_state.setText("已认证");
            btn_start.setVisibility(View.GONE);
        } else if ("2".equals(isauth)) {
            txt_state.setText("认证中，请耐心等待审核");
            btn_start.setVisibility(View.GONE);
        } else if ("3".equals(isauth)) {
            txt_state.setText("认证未通过，请重新认证");
            // Rejected users may start again; only the verified and under-review states hide the
            // button.
            btn_start.setVisibility(View.VISIBLE);
        } else {
            txt_state.setText("未认证");
            btn_start.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.real_auth_back) {
            finish();
        } else if (v.getId() == R.id.real_auth_start) {
            UserDetail detail = UserManager.getInstance().getUserDetail();
            // A phone sign-in (no third-party openid) already has its phone.
            boolean phoneBound = detail != null && (detail.isbind == 1 || TextUtils.isEmpty(detail.openid));
            if (phoneBound) {
                RealAuthImageActivity.startRealAuthAct(this);
            } else {
                RealAuthPhoneActivity.startRealAuthPhoneAct(this);
            }
        }
    }
}

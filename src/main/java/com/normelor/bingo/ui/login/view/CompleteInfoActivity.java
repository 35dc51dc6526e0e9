/*
 * Prefills the nickname from the signed-in user, takes sex from a radio group and a birthday from
 * a date dialog, and posts all three as JSON to ApiUrls.updateSetUrl. sex and birthday stay null
 * until chosen, and submit sends nothing until all three are set. On success the stored UserDetail
 * and the login bean are updated, MainActivity opens with launcher_from 1, and this screen closes.
 */
package com.normelor.bingo.ui.login.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * Profile completion after the first sign-in (account state isok "0"): nickname, sex and birthday
 * go to the profile-update request, then the main screen opens.
 */
public class CompleteInfoActivity extends UI implements View.OnClickListener {

    private EditText et_nickname;
    private RadioGroup rg_sex;
    private TextView txt_birthday;
    /** "1" female, "2" male, as everywhere in the app. */
    private String sex;
    private String birthday;
    /**
     * True while a request is in flight, so repeated taps on submit send only one request; every
     * callback and the catch block reset it.
     */
    private boolean posting;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CompleteInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_complete_info);
        et_nickname = (EditText) findViewById(R.id.complete_nickname);
        rg_sex = (RadioGroup) findViewById(R.id.complete_sex);
        txt_birthday = (TextView) findViewById(R.id.complete_birthday);
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than complete_female counts as male, so the group must hold
                // only these two choices.
                sex = checkedId == R.id.complete_female ? "1" : "2";
            }
        });
        txt_birthday.setOnClickListener(this);
        findViewById(R.id.complete_submit).setOnClickListener(this);

        // Copies in only a non-empty stored nickname; otherwise the field keeps the layout's
        // content.
        LoginInfo2 bean = UserManager.getInstance().getUserBean();
        if (bean != null && bean.getUserinfo() != null && !TextUtils.isEmpty(bean.getUserinfo().getNickname())) {
            et_nickname.setText(bean.getUserinfo().getNickname());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.complete_birthday) {
            pickBirthday();
        } else if (v.getId() == R.id.complete_submit) {
            submit();
        }
    }

    private void pickBirthday() {
        Calendar c = Calendar.getInstance();
        // The dialog starts on today's month and day, twenty years back.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Same form as the profile editor: "1990-3-5", month counted from 1, no padding.
                birthday = year + "-" + (month + 1) + "-" + dayOfMonth;
                txt_birthday.setText(birthday);
            }
        }, c.get(Calendar.YEAR) - 20, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        final String nickname = et_nickname.getText().toString().trim();
        // Checks run in the order nickname, sex, birthday; each shows its own toast and stops at
        // the first one missing.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShortToast(this, "请输入昵称！");
            return;
        }
        if (sex == null) {
            ToastUtils.showShortToast(this, "请选择性别！");
            return;
        }
        if (birthday == null) {
            ToastUtils.showShortToast(this, "请选择生日！");
            return;
        }
        // The posting check comes after validation, so a tap during a request still toasts for an
        // empty field.
        if (posting) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("nickname", nickname);
            obj.put("sex", sex);
            obj.put("birthday", birthday);
            posting = true;
            // onException carries the server's message, which is shown when it is not empty;
            // onError always shows the fixed text.
            RequestManager.getInstance().requestWithJson(ApiUrls.updateSetUrl, obj, new ResultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    posting = false;
                    saveLocal(nickname);
                    // finish after startActivity removes the form, so Back from the main screen
                    // does not return to it.
                    Intent intent = new Intent(CompleteInfoActivity.this, MainActivity.class);
                    intent.putExtra("launcher_from", 1);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onException(String status, String msg) {
                    posting = false;
                    ToastUtils.showShortToast(CompleteInfoActivity.this, TextUtils.isEmpty(msg) ? "提交失败" : msg);
                }

                @Override
                public void onError(Exception e) {
                    posting = false;
                    ToastUtils.showShortToast(CompleteInfoActivity.this, "提交失败");
                }
            });
        } catch (Exception e) {
            // An exception while building or sending resets the flag and is only logged, with no
            // toast.
            posting = false;
            Logger.getInstance().error("CompleteInfo submit: " + e.getMessage());
        }
    }

    /** Keeps the stored user in step with what the server now has. */
    private void saveLocal(String nickname) {
        // With no stored UserDetail nothing is written to the database, but the in-memory bean
        // below is still updated.
        UserDetail detail = UserManager.getInstance().getUserDetail();
        if (detail != null) {
            detail.nickname = nickname;
            // submit runs only with sex set to "1" or "2", so parseInt cannot fail here.
            detail.sex = Integer.parseInt(sex);
            // Setting isok to 1 moves the account out of the "0" state that sends a user to this
            // screen.
            detail.isok = 1;
            UserDetailManager.getInstance().save(detail);
        }
        LoginInfo2 bean = UserManager.getInstance().getUserBean();
        if (bean != null && bean.getUserinfo() != null) {
            bean.getUserinfo().setNickname(nickname);
        }
    }
}

/*
 * Job title edit screen. The complete button trims the text, rejects it with a toast when it is
 * empty, and otherwise posts it as "jobs" to ApiUrls.updateSetUrl. On success it broadcasts
 * ACTION_UPDATE_JOB with the new title, returns it to the caller under "job" with result code 3,
 * and closes. Failures only show a toast and keep the screen open.
 */
package com.normelor.bingo.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.netease.nim.uikit.common.activity.UI;

import org.json.JSONObject;

/**
 * @className com.normelor.bingo.ui.user.view.info
 * @describe 编辑职位信息
 */

public class EditJobAct extends UI {
    private EditText ed_name;
    private TextView complete;
    private Context context;
    private ImageView back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_edit_job);
        initView();
    }

    private void initView() {
        back_btn=(ImageView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        complete=(TextView)findViewById(R.id.complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = ed_name.getText().toString().trim();
                // Checked after trim, so input made only of spaces counts as empty.
                if (AppUtils.isEmptyString(nickName)){
                    ToastUtils.getInstance().showTipToast(EditJobAct.this,"职称不能为空");
                }else{
                    editNickName(nickName);
                }
            }
        });
        // Looked up after the click listener is attached; the listener reads it only on click, by
        // which time it is set.
        ed_name = (EditText)findViewById(R.id.ed_name);
    }

    @Override
    public void right() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void left() {
        super.left();
    }

    /**
     * 更新职称信息
     */
    public void editNickName(final String job){
        try {
            JSONObject data = new JSONObject();
            data.put("jobs", job);
            RequestManager.getInstance().requestWithJson(ApiUrls.updateSetUrl, data, new ResultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    ToastUtils.getInstance().showTipToast(context, "添加职称成功");
                    Intent intent = new Intent("com.normelor.bingo.ACTION_UPDATE_JOB");
                    intent.putExtra("update_job", job);
                    sendBroadcast(intent);
                    // 设置result，在onActivityResult中回调
                    Intent intentJob = new Intent();
                    intentJob.putExtra("job", job);
                    // Result code 3 rather than RESULT_OK, so the caller's onActivityResult has to
                    // test for this value.
                    setResult(3, intentJob);
                    finish();
                }


                @Override
                public void onException(String errorCode, String errorMsg) {
                    // onException shows the server's message, while onError shows a fixed failure
                    // text.
                    ToastUtils.getInstance().showTipToast(context, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.getInstance().showTipToast(context, "添加职称失败");
                }
            });
        } catch (Exception e) {
            // A failure while building the JSON is only printed; the user gets no toast.
            e.printStackTrace();
        }
    }
}

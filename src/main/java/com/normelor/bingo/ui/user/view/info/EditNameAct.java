/*
 * Nickname edit screen, prefilled from the intent's "name" extra. The complete button trims the
 * input and rejects empty text, treats an unchanged name as done without a request, rejects names
 * over 8 characters, and otherwise posts "nickname" to ApiUrls.updateSetUrl. On success it updates
 * the cached user info in UserManager, broadcasts ACTION_UPDATE_NAME, returns the name under
 * "name" with RESULT_OK, and finishes.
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
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.netease.nim.uikit.common.activity.UI;

import org.json.JSONObject;

/**
 * @className com.normelor.bingo.ui.user.view.info
 * @describe 编辑昵称信息
 */

public class EditNameAct extends UI {
    private EditText ed_name;
    private TextView complete;
    private Context context;
    /**
     * The starting name, compared with the input so that a request is skipped when nothing
     * changed; it is null when the intent carries no extra.
     */
    private String nickName;
    private ImageView back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // Placeholder until initView replaces it with the intent extra.
        nickName="";
        setContentView(R.layout.activity_edit_name);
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
                // This local shadows the field, which is why the comparison below goes through
                // EditNameAct.this.
                String nickName = ed_name.getText().toString().trim();
                if (AppUtils.isEmptyString(nickName)){
                    ToastUtils.getInstance().showTipToast(EditNameAct.this, "昵称不能为空");
                }else {

                    // An unchanged name shows the success toast and closes without contacting the
                    // server or calling setResult, so the caller receives the default cancelled
                    // result.
                    if (EditNameAct.this.nickName!=null && nickName.trim().equals(EditNameAct.this.nickName) ){
                        ToastUtils.showShortToast(context, "修改昵称成功");
                        finish();
                    } else if (nickName.length()>8) {
                        ToastUtils.showShortToast(context, "您输入的昵称过长（限8个字符）！");
                    }else {
                        editNickName(nickName);
                    }

                }
            }
        });
        ed_name = (EditText)findViewById(R.id.ed_name);
        // Replaces the value set in onCreate; a missing extra makes it null and leaves the box
        // empty.
        nickName = getIntent().getStringExtra("name");
        if (nickName!=null){
            ed_name.setText(nickName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void right() {

    }

    @Override
    public void left() {
        super.left();
    }

    /**
     * 更新昵称信息
     */
    public void editNickName(final String name){
        try {
            JSONObject data = new JSONObject();
            data.put("nickname", name);
            RequestManager.getInstance().requestWithJson(ApiUrls.updateSetUrl, data, new ResultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    ToastUtils.showShortToast(context, "修改昵称成功");
                    LoginInfo2 bean = UserManager.getInstance().getUserBean();
                    // Keeps the cached login info in step with the server, but only when a user
                    // bean is present.
                    if (bean != null) {
                        bean.getUserinfo().setNickname(name);
                    }
                    Intent intent = new Intent("com.normelor.bingo.ACTION_UPDATE_NAME");
                    intent.putExtra("update_name", name);
                    sendBroadcast(intent);
                    // 设置result，在onActivityResult中回调
                    Intent intentName = new Intent();
                    intentName.putExtra("name", name);
                    // RESULT_OK here, unlike EditJobAct, which returns code 3.
                    setResult(RESULT_OK, intentName);
                    finish();
                }


                @Override
                public void onException(String errorCode, String errorMsg) {
                    ToastUtils.getInstance().showTipToast(context, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    // onException shows the server's message, while onError shows a fixed failure
                    // text.
                    ToastUtils.getInstance().showTipToast(context, "修改昵称失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

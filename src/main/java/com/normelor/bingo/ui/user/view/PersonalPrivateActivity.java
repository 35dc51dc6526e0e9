/*
 * Privacy settings screen whose location check box flips the key_private_location preference, but
 * only for users whose isvip is 3 or 4. Other users get a dialog that leads to OpenSpecialRightAct
 * instead. The box's starting state comes from the same preference. showPermision picks the branch
 * and showOpenPrivilege builds the dialog.
 */
package com.normelor.bingo.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.pay.view.OpenSpecialRightAct;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.netease.nim.uikit.common.activity.UI;

public class PersonalPrivateActivity extends UI {

    private ImageView back_btn;
    private Context mContext;

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalPrivateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_personal_private);
        mContext = this;

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final CheckBox location = (CheckBox) findViewById(R.id.hide_location);
        CheckBox event = (CheckBox) findViewById(R.id.hide_event);

        // A click listener rather than a checked-change listener, so the setChecked calls below
        // write nothing back to the preference.
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showPermision()){
                    showOpenPrivilege("抱歉！需要开通钻石特权才能使用隐藏位置功能哦！");
                }else{
                    // Flips the stored flag: false becomes true and true becomes false, with a
                    // missing key read as false.
                    if(PrefsHelper.getBoolean("key_private_location", false)){
                        PrefsHelper.putBoolean("key_private_location", false);
                    }else{
                        PrefsHelper.putBoolean("key_private_location", true);
                    }
                }
            }
        });

        if(PrefsHelper.getBoolean("key_private_location", false)){
            location.setChecked(true);
        }else{
            location.setChecked(false);
        }
    }

    /**
     * 当前权限是否不足
     * 
     * @return isvip 不为 3 或 4 时为 true
     */
    public Boolean showPermision() {
        // Adding an empty string turns isvip into text whatever its type, e.g. 4 becomes "4" and
        // returns false, while 2 becomes "2" and returns true.
        String flag = "" + UserManager.getInstance().getUserDetail().isvip;
        if ("4".equals(flag)|| "3".equals(flag)) {
            return false;
        }
        return true;
    }
    /**
     * 弹出开通特权的对话框
     * 
     * @param title
     */
    public void showOpenPrivilege(String title) {
        String cancle = getResources().getString(R.string.now_open_vip);
        DialogHelper.showVideoApproveDialog(mContext, title,
                cancle, new DialogHelper.IdConfirmListener() {
                    @Override
                    public void confirm(int position) {
                    	// Confirming starts OpenSpecialRightAct with "2" and "3" passed as they
                    	// stand.
                    	OpenSpecialRightAct.start(mContext,
                                "2",
                                "3");
                    }
                });
    }
}

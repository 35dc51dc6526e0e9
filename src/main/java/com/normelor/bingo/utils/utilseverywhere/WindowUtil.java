/*
 * Makes an activity's window resize its content when the soft keyboard shows.
 */
package com.normelor.bingo.utils.utilseverywhere;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 网页页面的窗口设置：软键盘弹出时缩小内容区，输入框不被遮住
 */
public class WindowUtil {

    public static void init(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}

/*
 * Shows toasts through one private show method that ignores a null context or message and sets a
 * gravity only when one is given. The two instance methods place the toast centered or 120dp above
 * the bottom; the static methods keep the system's default position.
 */
package com.normelor.bingo.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示信息工具
 */
public class ToastUtils {
    /**
     * Created lazily under the class lock; it holds no state, so it only gives access to the two
     * instance methods.
     */
    private static ToastUtils instance;

    private ToastUtils() {
    }

    public static synchronized ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    /**
     * 屏幕中间的提示
     */
    public void showTipToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER, 0);
    }

    /**
     * 屏幕底部上方的提示
     */
    public void showToastAboveBottom(Context context, String msg) {
        if (context == null) {
            return;
        }
        // Converts 120dp to pixels with rounding; e.g. density 2.0 gives 240.5, truncated to 240.
        int y = (int) (120 * context.getResources().getDisplayMetrics().density + 0.5f);
        show(context, msg, Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, y);
    }

    public static void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, -1, 0);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, -1, 0);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG, -1, 0);
    }

    // gravity -1: 系统默认位置
    private static void show(Context context, String msg, int duration, int gravity, int yOffset) {
        // A null context or message shows nothing instead of throwing.
        if (context == null || msg == null) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, duration);
        // -1 marks "leave the toast's own gravity and offset untouched".
        if (gravity != -1) {
            toast.setGravity(gravity, 0, yOffset);
        }
        toast.show();
    }
}

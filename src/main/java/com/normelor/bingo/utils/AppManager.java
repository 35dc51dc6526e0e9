/*
 * Keeps a static list of live activities so they can be finished together, and offers app-wide
 * helpers for restarting into the welcome screen, server logout, dp-to-px conversion, memory and
 * network checks, one shared message dialog and a rapid-click guard. Activities register through
 * addActivity and leave through removeActivity, and finishActivities and startActivityNewTask act
 * on that list. The dialog helpers share the last dialog and its context so that requests from the
 * same screen do not stack. The click guard shares one timestamp across all callers.
 */
package com.normelor.bingo.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.WelcomeActivity;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 管理Activity类，提供关闭全部的方法
 *
 */

public class AppManager {
    /**
     * Time in milliseconds of the last click accepted by the shared guard. It is updated only by
     * checkRapidClick with a non-positive argument.
     */
    private static long lastClickTime;

    /**
     * Read and changed only inside methods synchronized on the class. getActivities hands out this
     * same list rather than a copy.
     */
    private static ArrayList<Activity> activities = new ArrayList<>();

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static synchronized ArrayList<Activity> getActivities() {
        return activities;
    }

    /** app reset **/
    public static void restartApp(Context context) {
        restartAppWelcome(context, false);
    }

    /** app reset, jump welcome page !! **/
    public static void restartAppWelcome(Context context, boolean needNoLogout) {
        AppManager.reserved();

        AppManager.startActivityNewTask(context, WelcomeActivity.class);
    }

    public static void logoutAndReset() {
        logout();

        AppManager.reserved();
    }

    public static void logout() {
        // Sends the request only when a token is present. The call is asynchronous and each
        // outcome is only logged, so the caller carries on without waiting.
        if (!AppUtils.isEmptyString(UserManager.getInstance().getUserDetail().token)) {
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("token", UserManager.getInstance().getUserDetail().token);
            RequestManager.getInstance().requestWithMap(ApiUrls.logoutUrl, requestParams, new ResultListener() {
                @Override
                public void onSuccess(String status, String s) {
                    Logger.getInstance().log("finishProgram logout onSuccess executeStatus:" + s);
                }

                @Override
                public void onException(String s, String s1) {
                    Logger.getInstance().log("finishProgram logout onException errorCode:" + s + " errorMsg:" + s1);
                }

                @Override
                public void onError(Exception e) {
                    Logger.getInstance().log("finishProgram logout onError :" + e.getMessage());
                }
            });
        }
    }

    public static void finishAll() {
        finishActivities(true);
    }

    /**
     * With is4Quit false, MainActivity instances keep running. finish() only asks each activity to
     * close, so entries stay in the list until removeActivity is called for them.
     */
    public static synchronized void finishActivities(boolean is4Quit) {
        for (Activity activity : activities) {
            if(activity instanceof MainActivity && !is4Quit){
                continue;
            }
            activity.finish();
        }
    }

    public static void startActivityNewTask(Context c, Class<? extends Activity> clazz) {
        Intent intent = new Intent(c, clazz);
        intent.setFlags(335544320);
        c.startActivity(intent);
        // finishAll runs right after the launch request. startActivity returns before the new
        // activity exists, so it is not yet in the list and survives. Any exception from finishing
        // is swallowed, so the launch still stands.
        try {
            finishAll();
        } catch (Exception ignore) {}
    }

    /**
     * dp值转px值
     *
     * @param context 上下文
     * @param value   dp值
     * @return px值
     */
    public static int dpToPx(Context context, float value){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the int cast to round to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (value * scale + 0.5f);
    }

    public static int dip2px(Context context, float value) {
        return dpToPx(context, value);
    }

    /**
     * 每个应用可用的内存上限（MB），用来决定网络连接池的大小
     */
    public static int getDeviceCapacity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass();
    }

    /**
     * 判断当前网络是否连接
     *
     * @param showDialog 当前网络不通时弹窗提示
     * @return 已连接true, 未连接false
     */
    public static boolean isNetworkAvailable(Context c, boolean showDialog) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                // Returns true at the first network in the CONNECTED state. The dialog is reached
                // only when no network is connected.
                for (int j = 0; j < allNetworkInfo.length; j++) {
                    if (allNetworkInfo[j].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        if (showDialog) {
            showNetworkDialog(c);
        }
        return result;
    }

    public static void showNetworkDialog(final Context c) {
        // Shows a non-cancelable dialog with no title. The first button keeps the dialog's default
        // text and has no listener, and the second opens the system settings screen.
        showDialog(c, false, null,
                c.getString(R.string.check_connection),
                null,
                c.getString(R.string.menu_settings),
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(Settings.ACTION_SETTINGS);
                        c.startActivity(it);
                    }
                });
    }

    /**
     * The last dialog shown and the context it was shown for, shared by every showDialog call.
     */
    private static MessageDialog dialog;
    private static Context dialogContext;

    public static boolean checkNetwork(Context context) {
        return isNetworkAvailable(context, true);
    }

    public static void showDialog(Context c, boolean cancelAble, String title, String message, String btn1Str,
                                  String btn2Str, View.OnClickListener btn1ClickListener,
                                  View.OnClickListener btn2ClickListener) {
        if (c != null && (c instanceof Activity)) {
            // Nothing is shown over an activity that is already finishing.
            if (((Activity) c).isFinishing()) {
                return;
            }
        }

        // A new dialog is built unless the previous one is still showing for the same non-null
        // context, so a repeat request from that screen is ignored even when its text differs. A
        // request from another context replaces the stored reference without dismissing the
        // earlier dialog.
        if (!(dialog != null && dialog.isShowing() && dialogContext == c && c != null)) {
            dialog = new MessageDialog(c, cancelAble);
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitleText(title);
            }
            dialog.setMessage(message);
            if (!TextUtils.isEmpty(btn1Str)) {
                dialog.setBtn1Text(btn1Str);
            }
            dialog.setBtn1ClickListener(btn1ClickListener);
            // An empty second label hides the second button and leaves its listener unset.
            if (TextUtils.isEmpty(btn2Str)) {
                dialog.setBtn2Visible(false);//gone btn2
            } else {
                dialog.setBtn2Visible(true);
                dialog.setBtn2Text(btn2Str);
                dialog.setBtn2ClickListener(btn2ClickListener);
            }
            dialog.show();
            dialogContext = c;
        }
    }

    /**
     * Check rapid click
     *
     * @param specialTime 特殊时间  -1 辅助类使用时间  >0 自定义特殊时间
     * @return true 间隔时间太短   false 没有快速点击
     */
    public static boolean checkRapidClick(long specialTime) {
        boolean result = false;
        // A positive specialTime is a caller-supplied reference time and leaves lastClickTime
        // alone; otherwise the shared lastClickTime is used. With lastClickTime 1000 and now 1500
        // the gap is 500 ms, so the click is rapid and 1000 stays stored. At 1900 the gap is 900,
        // so the click passes and 1900 is stored. A zero or negative gap never counts as rapid.
        long saveTime = specialTime > 0 ? specialTime : lastClickTime;
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - saveTime;
        if (0 < intervalTime && intervalTime < 800) {
            result = true;
        } else {
            if (specialTime <= 0) {
                lastClickTime = currentTime;
            }
        }
        return result;
    }

    /**
     * Check rapid click
     *
     * @return true 间隔时间太短   false 没有快速点击
     */
    public static boolean isRapidClick() {
        return checkRapidClick(-1);
    }

    public static void reserved() {
    }

    /**
     * 获取剩余可用内存（单位：MB）
     *
     * @param context 上下文
     * @return memory 内存空间，单位MB
     */
    public static int getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes, and the two long divisions truncate to whole megabytes before
        // rounding, so 1,610,612,736 bytes give 1536.
        return Math.round(mi.availMem / 1024 / 1024);
    }
}

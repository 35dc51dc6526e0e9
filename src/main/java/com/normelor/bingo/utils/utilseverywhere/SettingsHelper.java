/*
 * Opens the system Settings screen from the application context. clearAll does exactly the same.
 */
package com.normelor.bingo.utils.utilseverywhere;

import android.content.Intent;
import android.provider.Settings;

import com.normelor.bingo.BApplication;

/**
 * 打开系统设置（链接 bingo://ui_set，设备管理）
 */
public class SettingsHelper {

    public static void openSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // NEW_TASK is needed because the activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BApplication.appContext.startActivity(intent);
    }

    public static void clearAll() {
        openSettings();
    }
}

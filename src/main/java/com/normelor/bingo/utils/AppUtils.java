package com.normelor.bingo.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.text.TextUtils;

import com.normelor.bingo.BApplication;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.utils.log.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 通用工具
 */
public class AppUtils {
    private static final String KEY_DEVICE_UUID = "KEY_DEVICE_UUID";
    // 部分设备上所有机器都返回的同一个 ANDROID_ID
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    public static boolean isEmptyString(String str) {
        // Whitespace-only text counts as empty, e.g. "  " is empty but " a " is not.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmptyValue(String str) {
        return isEmptyString(str);
    }

    public static boolean isEmptyValue(Object obj) {
        // Judges any object by its toString, so an object whose text is blank counts as empty.
        return obj == null || isEmptyString(obj.toString());
    }

    /**
     * 设备标识：ANDROID_ID，取不到时用保存在偏好里的 UUID，同一安装内不变
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(BApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The fallback id is generated once and then read back from preferences, so it stays the
        // same for as long as that preference is kept.
        if (isEmptyString(id) || BROKEN_ANDROID_ID.equals(id)) {
            id = PrefsHelper.getString(KEY_DEVICE_UUID);
            if (isEmptyString(id)) {
                // Dashes are removed, leaving 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                PrefsHelper.putString(KEY_DEVICE_UUID, id);
            }
        }
        return id;
    }

    public static String getDeviceId2() {
        return getDeviceId();
    }

    public static String joinWithComma(List<String> list) {
        // A null list gives an empty string instead of an exception.
        return list == null ? "" : TextUtils.join(",", list);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform dimen by name and returns 0 when the resource is not found.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 升级表结构：表不存在时建表，已有表补上新增的列
     */
    public static void upgradeTable(SQLiteDatabase db, Class clazz, int newVersion) {
        String table = TableHelper.getTableName(clazz);
        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        // No columns means no table, so it is created with every annotated column and nothing is
        // altered.
        if (existing.isEmpty()) {
            TableHelper.createTables(db, true, clazz);
            return;
        }
        for (String[] column : TableHelper.columns(clazz)) {
            if (!existing.contains(column[0])) {
                // Only additions are made: columns dropped from the class or given a new type stay
                // as they are in the table.
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column[0] + " " + column[1]);
            }
        }
        // newVersion is used only in this log line.
        Logger.getInstance().log("upgradeTable " + table + " to version " + newVersion);
    }
}

/*
 * Opens the app's SQLite database at version 8. When an older version is found, it upgrades the
 * UserDetail and UserInfo tables through AppUtils.upgradeTable while raising the shared ISUPGRADE
 * flag.
 */
package com.normelor.bingo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.utils.AppUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static and public so other code can tell an upgrade is in progress; it is true only while
     * the upgrade body runs.
     */
    public static boolean ISUPGRADE = false;
    public static final int DATABASE_VERSION = 8;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    // 当调用getWritableDatabase()
    // 或 getReadableDatabase()方法时
    // 如果当前不存在该数据库时，将自动调用该方法
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    // 当数据库版本号增加时将自动调用
    // 在当前线程中升级各表
    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {
        // run() is called directly rather than start(), so both tables are upgraded on the calling
        // thread before onUpgrade returns, and the finally clears the flag even if an upgrade
        // throws.
        new Thread(new Runnable() {

            @Override
            public void run() {
                ISUPGRADE = true;
                try {
                    AppUtils.upgradeTable(db, UserDetail.class, newVersion);
                    AppUtils.upgradeTable(db, UserInfo.class, newVersion);
                } finally {
                    ISUPGRADE = false;
                }
            }
        }).run();

    }
}

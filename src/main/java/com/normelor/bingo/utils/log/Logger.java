/*
 * Writes messages to the Android log under one fixed tag through a lazily created singleton. Only
 * debug, info, warn and error call Log. The short and log-prefixed methods forward to them, and
 * log writes at debug level like debug.
 */
package com.normelor.bingo.utils.log;

import android.util.Log;

/**
 * 日志工具，单例，每个方法写一条日志
 */
public class Logger {
    private static final String TAG = "Bingo";
    private static Logger instance;

    private Logger() {
    }

    /**
     * synchronized so two threads asking at the same moment still share one instance.
     */
    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void log(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public void d(String msg) {
        debug(msg);
    }

    public void i(String msg) {
        info(msg);
    }

    public void w(String msg) {
        warn(msg);
    }

    public void logInfo(String msg) {
        info(msg);
    }

    public void logWarn(String msg) {
        warn(msg);
    }

    public void logError(String msg) {
        error(msg);
    }
}

// Stand-in for the NetEase IM demo glue (com.netease.nim.demo): the logged-in account's notification
// settings (SharedPreferences "Demo.<account>").
package com.netease.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.demo.DemoCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPreferences {
    private static final String KEY_DOWNTIME_TOGGLE = "down_time_toggle";
    private static final String KEY_SB_NOTIFY_TOGGLE = "sb_notify_toggle";
    private static final String KEY_NOTIFICATION_FOLDED_TOGGLE = "notification_folded";
    private static final String KEY_RING_TOGGLE = "ring_toggle";
    private static final String KEY_VIBRATE_TOGGLE = "vibrate_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    public static void setNotificationToggle(boolean on) {
        saveBoolean(KEY_SB_NOTIFY_TOGGLE, on);
    }

    public static boolean getNotificationToggle() {
        return getBoolean(KEY_SB_NOTIFY_TOGGLE, true);
    }

    public static void setNotificationFoldedToggle(boolean folded) {
        saveBoolean(KEY_NOTIFICATION_FOLDED_TOGGLE, folded);
    }

    public static boolean getNotificationFoldedToggle() {
        return getBoolean(KEY_NOTIFICATION_FOLDED_TOGGLE, true);
    }

    public static void setRingToggle(boolean on) {
        saveBoolean(KEY_RING_TOGGLE, on);
    }

    public static boolean getRingToggle() {
        return getBoolean(KEY_RING_TOGGLE, true);
    }

    public static void setVibrateToggle(boolean on) {
        saveBoolean(KEY_VIBRATE_TOGGLE, on);
    }

    public static boolean getVibrateToggle() {
        return getBoolean(KEY_VIBRATE_TOGGLE, true);
    }

    public static void setDownTimeToggle(boolean on) {
        saveBoolean(KEY_DOWNTIME_TOGGLE, on);
    }

    public static boolean getDownTimeToggle() {
        return getBoolean(KEY_DOWNTIME_TOGGLE, false);
    }

    /** The saved status-bar settings, or null when none were saved yet. */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (json == null) {
            return null;
        }
        // Only ring, vibrate, folding and the downtime toggle and times are kept here, unlike the
        // NetEase IM demo, which also stores the LED, sound, small-icon and content-hiding
        // settings; any other config field comes back at its default.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        try {
            JSONObject o = new JSONObject(json);
            config.ring = o.getBoolean("ring");
            config.vibrate = o.getBoolean("vibrate");
            config.notificationFolded = o.getBoolean("notificationFolded");
            config.downTimeToggle = o.getBoolean("downTimeToggle");
            config.downTimeBegin = o.optString("downTimeBegin", null);
            config.downTimeEnd = o.optString("downTimeEnd", null);
        } catch (JSONException e) {
            return null;
        }
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        JSONObject o = new JSONObject();
        try {
            o.put("ring", config.ring);
            o.put("vibrate", config.vibrate);
            o.put("notificationFolded", config.notificationFolded);
            o.put("downTimeToggle", config.downTimeToggle);
            o.put("downTimeBegin", config.downTimeBegin);
            o.put("downTimeEnd", config.downTimeEnd);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, o.toString()).apply();
    }

    private static boolean getBoolean(String key, boolean value) {
        return getSharedPreferences().getBoolean(key, value);
    }

    private static void saveBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("Demo." + DemoCache.getAccount(), Context.MODE_PRIVATE);
    }
}

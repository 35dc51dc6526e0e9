/*
 * Static wrapper around one private SharedPreferences file shared by the whole app. The file is
 * fetched lazily from BApplication.appContext, so a call made before the Application's onCreate
 * has run would fail. Many constants are aliases holding the same string as another, so a value
 * written through one name is read back through every alias. Writes use apply: the new value is
 * visible at once in memory and written to disk in the background.
 */
package com.normelor.bingo.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.normelor.bingo.BApplication;

/**
 * SharedPreferences 工具，所有方法都是静态的
 */
public class PrefsHelper {
    private static final String PREFS_NAME = "bingo_prefs";
    /**
     * Set once by init and then reused; every accessor reaches it through prefs().
     */
    private static SharedPreferences prefs;

    // 列表请求的 lastmodified 标记（各列表一个键）
    public static final String KEY_LAST_MODIFIED = "KEY_LAST_MODIFIED";
    public static final String FANS_LAST_MODIFIED = "FANS_LAST_MODIFIED";
    public static final String FOCUS_LAST_MODIFIED = "FOCUS_LAST_MODIFIED";
    public static final String BLACK_LIST_KEY = "BLACK_LIST_KEY";
    public static final String PERSON_LIST_KEY = "PERSON_LIST_KEY";
    public static final String K = "PERSON_SEARCH_LIST_KEY";
    public static final String EVENT_LIST = "EVENT_LIST";
    public static final String MODE = "PERSON_EVENT_LIST";
    public static final String KEY_TOPIC_EVENTS = "KEY_TOPIC_EVENTS";
    public static final String KEY_TOPICS = "KEY_TOPICS";
    public static final String CHAT_LIST_URL = "CHAT_LIST_URL";
    public static final String FEET_TYPE = "FEET_TYPE";
    public static final String FOOTPRINT = "FOOTPRINT";
    public static final String pointDetailKey = "POINT_DETAIL";
    public static final String KEY_TEMP_STRING = "KEY_TEMP_STRING";

    // 个人页背景图序号
    public static final String PREF_MAN_BG = "PREF_MAN_BG";
    public static final String PREF_WOMAN_BG = "PREF_WOMAN_BG";
    /**
     * The KEY_ names repeat the PREF_ strings, so both read the same saved background index.
     */
    public static final String KEY_MALE_BG = PREF_MAN_BG;
    public static final String KEY_FEMALE_BG = PREF_WOMAN_BG;

    // 语音/视频服务开关
    public static final String PREF_VOICE_SWITCH = "PREF_VOICE_SWITCH";
    public static final String PREF_VIDEO_SWITCH = "PREF_VIDEO_SWITCH";
    /**
     * KEY_VO_STATUS and KEY_VI_STATUS are the same keys as the two switches above.
     */
    public static final String KEY_VO_STATUS = PREF_VOICE_SWITCH;
    public static final String KEY_VI_STATUS = PREF_VIDEO_SWITCH;

    // 赚金币任务：计数
    public static final String FOLLOW_COUNT = "FOLLOW_COUNT";
    /**
     * Several names share one count: the three follow names all store under FOLLOW_COUNT and the
     * four gift names under GIFT_COUNT, so a change through one is seen through all.
     */
    public static final String KEY_FOLLOW_COUNT = FOLLOW_COUNT;
    public static final String FOLLOW_COUNT_KEY = FOLLOW_COUNT;
    public static final String GIFT_COUNT = "GIFT_COUNT";
    public static final String GIFT_COUNT_KEY = GIFT_COUNT;
    public static final String KEY_SENT_GIFT_COUNT = GIFT_COUNT;
    public static final String giftCountKey = GIFT_COUNT;
    public static final String MESSAGE_COUNT = "MESSAGE_COUNT";
    public static final String FIRST_ENTER = "FIRST_ENTER";
    public static final String LAST_TASK_TIME = "LAST_TASK_TIME";

    // 赚金币任务：可领取（由完成任务的页面写入）
    public static final String KEY_AUTH = "KEY_AUTH";
    /**
     * Each *_TASK_READY name is the very key its partner writes; e.g. setting KEY_HAS_PHOTO to
     * true reads back as PHOTO_TASK_READY true, so renaming either string breaks the link.
     */
    public static final String VIDEO_TASK_READY = KEY_AUTH;
    public static final String KEY_HAS_PHOTO = "KEY_HAS_PHOTO";
    public static final String PHOTO_TASK_READY = KEY_HAS_PHOTO;
    public static final String KEY_VOICE_SIGN_UPDATED = "KEY_VOICE_SIGN_UPDATED";
    public static final String VOICE_TASK_READY = KEY_VOICE_SIGN_UPDATED;
    public static final String signUpdatedKey = "KEY_SIGN_UPDATED";
    public static final String TXT_TASK_READY = signUpdatedKey;
    public static final String KEY_PUBLISH_STATE = "KEY_PUBLISH_STATE";
    public static final String NEWS_TASK_READY = KEY_PUBLISH_STATE;

    // 赚金币任务：已领取
    public static final String VIDEO_TASK_DONE = "VIDEO_TASK_DONE";
    public static final String PHOTO_TASK_DONE = "PHOTO_TASK_DONE";
    public static final String VOICE_TASK_DONE = "VOICE_TASK_DONE";
    public static final String TXT_TASK_DONE = "TXT_TASK_DONE";
    public static final String NEWS_TASK_DONE = "NEWS_TASK_DONE";
    public static final String GIFT_TASK_DONE = "GIFT_TASK_DONE";
    public static final String FOLLOW_TASK_DONE = "FOLLOW_TASK_DONE";
    public static final String MESSAGE_TASK_DONE = "MESSAGE_TASK_DONE";

    // 分享任务：待领取 / 已领取
    public static final String SHARE_WEIXIN_PENDING = "SHARE_WEIXIN_PENDING";
    public static final String SHARE_FRIEND_PENDING = "SHARE_FRIEND_PENDING";
    public static final String SHARE_QQ_PENDING = "SHARE_QQ_PENDING";
    public static final String SHARE_QZONE_PENDING = "SHARE_QZONE_PENDING";
    public static final String SHARE_SINA_PENDING = "SHARE_SINA_PENDING";
    public static final String SHARE_WEIXIN_DONE = "SHARE_WEIXIN_DONE";
    public static final String SHARE_FRIEND_DONE = "SHARE_FRIEND_DONE";
    public static final String SHARE_QQ_DONE = "SHARE_QQ_DONE";
    public static final String SHARE_QZONE_DONE = "SHARE_QZONE_DONE";
    public static final String SHARE_SINA_DONE = "SHARE_SINA_DONE";
    /**
     * The reward names alias the pending flags and the KEY_SHARE_ names alias the done flags for
     * the weixin and qzone shares.
     */
    public static final String KEY_WEIXIN_REWARD = SHARE_WEIXIN_PENDING;
    public static final String KEY_QZONE_REWARD = SHARE_QZONE_PENDING;
    public static final String KEY_SHARE_WEIXIN = SHARE_WEIXIN_DONE;
    public static final String KEY_SHARE_QZONE = SHARE_QZONE_DONE;

    /**
     * 取得应用的 SharedPreferences
     */
    public static synchronized void init() {
        // Synchronized so concurrent first calls fetch once; if appContext is still null this
        // throws a NullPointerException.
        if (prefs == null) {
            prefs = BApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    private static SharedPreferences prefs() {
        // Calling init on every access means no caller has to call it first.
        init();
        return prefs;
    }

    public static String getString(String key) {
        // A missing key gives null here.
        return prefs().getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // SharedPreferences treats a null value as removing the key.
        prefs().edit().putString(key, value).apply();
    }

    public static String get(String key) {
        return getString(key);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void save(String key, String value) {
        putString(key, value);
    }

    /**
     * 取存下的媒体地址（存入时已由 UserManager.encryptByUnicode 解出）
     */
    public static String getEncryptedValue(String key) {
        // No decoding happens on read; this is getString under another name.
        return getString(key);
    }

    public static String getLastModified(String key) {
        // Defaults to "", so a list never loaded before gets an empty marker rather than null.
        return getString(key, "");
    }

    public static void saveLastModified(String key, String lastModified) {
        putString(key, lastModified);
    }

    /**
     * SharedPreferences throws ClassCastException if the key was stored with another type, e.g. a
     * count saved with putInt and read with getBoolean.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * setBoolean, setInt, setLong, put and save only forward to the matching put method, so each
     * is the same write.
     */
    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setInt(String key, int value) {
        putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void setLong(String key, long value) {
        putLong(key, value);
    }

    public static void clear() {
        // Removes every key in the file, including task, share and last-modified markers, not just
        // one group.
        prefs().edit().clear().apply();
    }
}

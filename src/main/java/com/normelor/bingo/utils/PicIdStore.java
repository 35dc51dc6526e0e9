/*
 * Keeps two id lists in PrefsHelper, each stored as a JSON array string under its own key: photos
 * the user has unlocked and photos the user has liked. Every read parses the stored string into a
 * new ArrayList and every change rewrites the whole array, so callers get a copy that does not
 * follow later changes. The many aliases delegate either to the unlocked-id methods or to
 * UserManager's storage path.
 */
package com.normelor.bingo.utils;

import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 本地记下的照片 id：已付费解锁的、已点赞的；以及存放图片/视频的根目录
 */
public class PicIdStore {
    private static final String KEY_UNLOCKED = "PIC_ID_UNLOCKED";
    private static final String KEY_LIKED = "PIC_ID_LIKED";

    /** 已解锁（已付费）的照片 id */
    public static ArrayList<String> getUnlockedPicIds() {
        return read(KEY_UNLOCKED);
    }

    public static ArrayList<String> getPicIds() {
        return getUnlockedPicIds();
    }

    public static ArrayList<String> getPicIdList() {
        return getUnlockedPicIds();
    }

    public static void addUnlockedPic(String picId) {
        ArrayList<String> ids = read(KEY_UNLOCKED);
        // Duplicates are skipped, and nothing is written when the id is already present.
        if (!ids.contains(picId)) {
            ids.add(picId);
            write(KEY_UNLOCKED, ids);
        }
    }

    public static void addPicId(String picId) {
        addUnlockedPic(picId);
    }

    public static void add(String picId) {
        addUnlockedPic(picId);
    }

    /** 已点赞的照片 id */
    public static ArrayList<String> getLikedPicIds() {
        return read(KEY_LIKED);
    }

    public static void setLiked(String picId, boolean liked) {
        ArrayList<String> ids = read(KEY_LIKED);
        // Liking an id that is already present keeps one copy; unliking an absent id changes
        // nothing, but the list is still written back.
        if (liked && !ids.contains(picId)) {
            ids.add(picId);
        } else if (!liked) {
            ids.remove(picId);
        }
        write(KEY_LIKED, ids);
    }

    /** 存储根目录 */
    public static String getRootDir() {
        // Asks UserManager on every call; nothing is cached here.
        return UserManager.getStoragePath();
    }

    public static String getRootPath() {
        return getRootDir();
    }

    public static String getDirectory() {
        return getRootDir();
    }

    public static String getBasePath() {
        return getRootDir();
    }

    public static String getPicDir() {
        return getRootDir();
    }

    private static ArrayList<String> read(String key) {
        ArrayList<String> ids = new ArrayList<String>();
        String json = PrefsHelper.getString(key);
        // A missing value gives an empty list; a value that fails to parse as a JSON array logs
        // the exception and returns the ids read before the failure.
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ids;
    }

    private static void write(String key, ArrayList<String> ids) {
        // Written as a JSON array of strings, e.g. ["12","34"], the format read expects.
        PrefsHelper.putString(key, new JSONArray(ids).toString());
    }
}

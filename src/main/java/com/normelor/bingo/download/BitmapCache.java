/*
 * Keeps decoded bitmaps in memory under string keys, backed by a BitmapLruCache whose budget is a
 * quarter of the heap limit, counted in bytes. put and get lock on a string literal, and the
 * language interns literals, so every instance shares one lock. clear recycles each cached bitmap
 * that is not already recycled, then empties the cache.
 */
package com.normelor.bingo.download;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.Map;

public class BitmapCache {
    public final String TAG = getClass().getSimpleName();
    private static BitmapCache instance = null;

    private BitmapLruCache cache;

    public BitmapCache() {
        // Example: a 256 MB heap limit gives a 64 MB budget.
        cache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 4));
    }

    /**
     * 向缓存中放Bitmap
     */
    public void put(String key, Bitmap bitmap) {
        if (bitmap != null && !TextUtils.isEmpty(key)) {
            synchronized ("CACHE_LOCK") {
                cache.put(key, bitmap);
            }
        }
    }

    /**
     * 拿Bitmap
     */
    public Bitmap get(String key) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            synchronized ("CACHE_LOCK") {
                if (cache.get(key) != null) {
                    bitmap = cache.get(key);
                    if (bitmap == null) {
                        return null;
                    } else {
                        // A recycled bitmap stays in the cache but is reported as a miss.
                        if (bitmap != null && bitmap.isRecycled()) {
                            bitmap = null;
                        }
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * 清空所有 处理相应的集合
     */
    public void clear() {
        for (Map.Entry<String, Bitmap> e : cache.snapshot().entrySet()) {
            Bitmap value = e.getValue();
            if ((value != null) && (!value.isRecycled())) {
                value.recycle();
            }
        }
        cache.evictAll();
        System.gc();
    }
}

/*
 * Weighs each entry by its pixel bytes, so the LRU limit counts bytes rather than entries.
 */
package com.normelor.bingo.download;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> {


    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }


    @Override
    protected int sizeOf(String key, Bitmap value) {
        return getBitmapSize(key, value);
    }

    /**
     * 计算图片大小
     */
    protected int getBitmapSize(String key, Bitmap value) {
        if (value == null) {
            return 0;
        } else {
            // Example: a 1080x1920 ARGB_8888 bitmap has 4320 row bytes and weighs 8,294,400.
            return value.getHeight() * value.getRowBytes();
        }
    }
};

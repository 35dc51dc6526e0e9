/*
 * One shared options object, exposed under three names, caching images in memory and on disk and
 * decoding them as RGB_565, two bytes per pixel without alpha; e.g. a 1000 by 1000 image takes 2
 * MB instead of 4 MB.
 */
package com.normelor.bingo.common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader 的显示配置
 */
public class ImageConfig {
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static final DisplayImageOptions DISPLAY_OPTIONS = displayOptions;

    public static final DisplayImageOptions bannerOptions = displayOptions;
}

/*
 * Shows URL images in ImageView widgets through the Universal Image Loader singleton. The first
 * instance built anywhere initialises that singleton with the default configuration. Each
 * displayImage call builds its options from the current fadeIn and imageSize, so a change affects
 * only later calls. loadImage is the same as displayImage.
 */
package com.normelor.bingo.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Loads pictures from URLs into image views (through Universal Image Loader, cached in memory and
 * on disk), optionally fading them in and decoded no larger than a set size.
 */
public class ImageLoader2 {

    private boolean fadeIn = true;
    private int imageSize;

    public ImageLoader2(Context context) {
        // The library singleton is initialised only once per process. Later instances reuse
        // whatever configuration is already set.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /** Largest width and height, in pixels, a picture is decoded at; 0 for the view's size. */
    public void setImageSize(int size) {
        imageSize = size;
    }

    public void displayImage(String url, ImageView imageView) {
        // Every request is cached in memory and on disk. Fading in takes 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(fadeIn ? new FadeInBitmapDisplayer(300) : new SimpleBitmapDisplayer())
                .build();
        // With a size set, the target is imageSize by imageSize, so 200 decodes no larger than
        // about 200x200. Otherwise the library sizes the picture from the view.
        if (imageSize > 0) {
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView),
                    options, new ImageSize(imageSize, imageSize), null, null);
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }

    public void loadImage(String url, ImageView imageView) {
        displayImage(url, imageView);
    }
}

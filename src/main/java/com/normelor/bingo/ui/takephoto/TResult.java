/*
 * of wraps one image in a new list. getImage returns the first entry, or null when the list is
 * null or empty, so single-shot callers need not index the list.
 */
package com.normelor.bingo.ui.takephoto;

import java.util.ArrayList;

/**
 * Result of one take: the pictures it produced (one for a camera shot).
 */
public class TResult {

    private ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public static TResult of(TImage image) {
        ArrayList<TImage> images = new ArrayList<TImage>();
        images.add(image);
        return new TResult(images);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    public TImage getImage() {
        return images == null || images.isEmpty() ? null : images.get(0);
    }
}

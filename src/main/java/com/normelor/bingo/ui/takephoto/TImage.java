/*
 * originalPath is fixed at construction and can be null when a crop gave no output. compressPath
 * stays null until TakePhoto.deliver has written the copy, so a failed take carries only the
 * original.
 */
package com.normelor.bingo.ui.takephoto;

import java.io.Serializable;

/**
 * One taken picture: the file the camera (or the crop) wrote, and its compressed copy.
 */
public class TImage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String originalPath;
    private String compressPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}

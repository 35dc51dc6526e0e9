/*
 * A read-only pair of picture paths with getters only; each screen picks which of the two to show.
 */
package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;

/**
 * One picture (or a video's cover) of a post: raw server paths, turned into URLs with
 * UserManager.encryptByUnicode before display.
 */
public class Picinfo implements Serializable {
    /**
     * Fixed at 1 so serialized instances passed between screens keep matching this class.
     */
    private static final long serialVersionUID = 1L;

    private String Thumbnail;
    private String Original;

    public String getThumbnail() {
        return Thumbnail;
    }

    public String getOriginal() {
        return Original;
    }
}

/*
 * Read-only holder of a banner's image path and tap target; there are no setters, so the fields
 * can only be filled directly.
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

/**
 * One banner ("Event") item of a home or list page: an image path and the bingo:// target that a
 * tap opens.
 */
public class EvenInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Url;
    private String Target;

    public String getUrl() {
        return Url;
    }

    public String getTarget() {
        return Target;
    }

    @Override
    public String toString() {
        // Shows both values in one line for logging.
        return "EvenInfo{Url=" + Url + ", Target=" + Target + "}";
    }
}

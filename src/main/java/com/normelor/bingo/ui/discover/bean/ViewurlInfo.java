/*
 * Read-only holder of the banner's height, status and url, all kept as strings.
 */
package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;

/**
 * The "Viewurl" banner object of a list page: a web page shown above the list. The keys are
 * lowercase, as the hand-written parsers of the same object read them.
 */
public class ViewurlInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A string rather than a number, so a screen must parse it before sizing the banner.
     */
    private String height;
    /** "1" hides the banner. */
    private String status;
    private String url;

    public String getHeight() {
        return height;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}

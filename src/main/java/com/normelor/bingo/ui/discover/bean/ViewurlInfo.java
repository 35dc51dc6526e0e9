package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;

/**
 * The "Viewurl" banner object of a list page: a web page shown above the list. The keys are
 * lowercase, as the hand-written parsers of the same object read them.
 */
public class ViewurlInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String height;
    /** "1" hides the banner. */
    private String status;
    private String title;
    private String url;

    public ViewurlInfo() {
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ViewurlInfo{height=" + height + ", status=" + status + ", title=" + title + ", url=" + url + "}";
    }
}

package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

/**
 * The home page's "Viewurl" banner. Same object as discover.bean.ViewurlInfo, but the height is
 * an int here, because the home page uses it directly as a layout height.
 */
public class ViewurlBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int height;
    /** "1" hides the banner. */
    private String status;
    private String title;
    private String url;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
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
}

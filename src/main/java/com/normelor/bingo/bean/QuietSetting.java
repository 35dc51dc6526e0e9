/*
 * Read-only pair of strings, news and photo; absent keys give null, so check before parsing them
 * as a count.
 */
package com.normelor.bingo.bean;

import java.io.Serializable;

/**
 * "提醒TA更新"的打赏金币数（SystemBean.quietly），"0" 表示免费。键与 SystemBean 一样是小写
 */
public class QuietSetting implements Serializable {
    private String news;
    private String photo;

    public String getNews() {
        return news;
    }

    public String getPhoto() {
        return photo;
    }
}

/*
 * Read-only holder for the notice's title, text, button label and target; absent keys give null,
 * and being Serializable it can go through DataCache.put.
 */
package com.normelor.bingo.bean;

import java.io.Serializable;

/**
 * 登录后弹出的公告（LoginInfo2.Notice），字段名即 JSON 键（Messgae 原样拼写）
 */
public class NoticeInfo implements Serializable {
    private String Title;
    private String Messgae;
    private String Button;
    private String Target;

    public String getTitle() {
        return Title;
    }

    public String getMessgae() {
        return Messgae;
    }

    public String getButton() {
        return Button;
    }

    public String getTarget() {
        return Target;
    }
}

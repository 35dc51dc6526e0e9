/*
 * Holds five icon URLs as read from JSON; an absent key reads back as null. Being Serializable, it
 * can be stored through DataCache.put.
 */
package com.normelor.bingo.bean;

import java.io.Serializable;

/**
 * 底部五个标签的图标地址（LoginInfo2.Icon），字段名即 JSON 键
 */
public class IconInfo implements Serializable {
    private String One;
    private String Two;
    private String Three;
    private String Four;
    private String Five;

    public String getOne() {
        return One;
    }

    public String getTwo() {
        return Two;
    }

    public String getThree() {
        return Three;
    }

    public String getFour() {
        return Four;
    }

    public String getFive() {
        return Five;
    }
}

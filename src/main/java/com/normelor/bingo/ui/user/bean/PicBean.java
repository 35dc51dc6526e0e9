/*
 * Models one photo entry that PhotoPresenter builds with Gson from the Photolist array, combining
 * string fields for ids, image addresses, counts and dates with three boolean flags.
 */
package com.normelor.bingo.ui.user.bean;

import java.io.Serializable;

/**
 * Gson fills fields by their exact names, so renaming Picid, Small, Large or any other field stops
 * it matching the response keys; no serialVersionUID is declared, so the JVM derives one from the
 * class shape.
 */
public class PicBean implements Serializable {
    private String Picid;
    private String Small;
    private String Large;
    /**
     * Like and Gift are strings while isLike and isGift are separate booleans; setLike and setGift
     * are overloaded by parameter type, so setLike(true) changes only isLike and setLike("3")
     * changes only Like.
     */
    private String Like;
    private String Gift;
    private boolean isLike;
    private boolean isGift;
    private String Private;
    private String Datetime;
    /**
     * Stays false after Gson parsing unless the response carries an isSelected key; otherwise only
     * setSelected changes it.
     */
    private boolean isSelected;

    public String getPicid() {
        return Picid;
    }

    public void setPicid(String Picid) {
        this.Picid = Picid;
    }

    public String getSmall() {
        return Small;
    }

    public void setSmall(String Small) {
        this.Small = Small;
    }

    public String getLarge() {
        return Large;
    }

    public void setLarge(String Large) {
        this.Large = Large;
    }

    public String getLike() {
        return Like;
    }

    public void setLike(String Like) {
        this.Like = Like;
    }

    public String getGift() {
        return Gift;
    }

    public void setGift(String Gift) {
        this.Gift = Gift;
    }

    public String getPrivate() {
        return Private;
    }

    public void setPrivate(String Private) {
        this.Private = Private;
    }

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String Datetime) {
        this.Datetime = Datetime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Declared among the methods, but Gson and serialization treat it like any other field.
     */
    private String Price;

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isGift() {
        return isGift;
    }

    public void setGift(boolean gift) {
        isGift = gift;
    }
}

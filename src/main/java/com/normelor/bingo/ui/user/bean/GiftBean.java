/*
 * Describes one gift item as string fields plus a boolean selection flag, with getters, setters
 * and a debug toString.
 */
package com.normelor.bingo.ui.user.bean;

import java.io.Serializable;

public class GiftBean implements Serializable {

    /**
     * Fixed so serialized instances stay compatible across rebuilds while the fields do not change
     * incompatibly.
     */
    private static final long serialVersionUID = -610737261455452L;

    private String Giftid;
    private String Title;
    private String Picurl;
    private String Hotlable;
    private String Price;
    private String GiftType;
    /**
     * Defaults to false, so each new instance starts unselected until setSelect(true) is called.
     */
    private boolean isSelect = false;

    public String getGiftid() {
        return Giftid;
    }

    public void setGiftid(String Giftid) {
        this.Giftid = Giftid;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getPicurl() {
        return Picurl;
    }

    public void setPicurl(String Picurl) {
        this.Picurl = Picurl;
    }

    public String getHotlable() {
        return Hotlable;
    }

    public void setHotlable(String Hotlable) {
        this.Hotlable = Hotlable;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getGiftType() {
        return GiftType;
    }

    /**
     * Assigns without this. because the parameter name differs from the field only in case.
     */
    public void setGiftType(String giftType) {
        GiftType = giftType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * GiftType is left out of this output, so two beans that differ only in type print the same
     * text.
     */
    @Override
    public String toString() {
        return "GiftBean{" +
                "Giftid='" + Giftid + '\'' +
                ", Title='" + Title + '\'' +
                ", Picurl='" + Picurl + '\'' +
                ", Hotlable='" + Hotlable + '\'' +
                ", Price='" + Price + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}

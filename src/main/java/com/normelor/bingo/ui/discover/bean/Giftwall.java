/*
 * Serializable record of one gift entry: the sender's id, name and head image, the receiver's id,
 * name and head image, and the gift image string, each exposed through a plain getter and setter.
 */
package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;

/**
 * 留言墙 礼物
 */
public class Giftwall implements Serializable {
    public String Fromid;
    public String Fromname;
    public String Fromhead;
    public String Toid;
    public String Toname;
    public String Tohead;
    /**
     * The discover fragment reads this as url#wWIDTH#hHEIGHT split on '#', and it passes the whole
     * string on unchanged when the gift is tapped.
     */
    public String Gifturl;

    public String getFromid() {
        return Fromid;
    }

    public void setFromid(String fromid) {
        Fromid = fromid;
    }

    public String getFromname() {
        return Fromname;
    }

    public void setFromname(String fromname) {
        Fromname = fromname;
    }

    public String getFromhead() {
        return Fromhead;
    }

    public void setFromhead(String fromhead) {
        Fromhead = fromhead;
    }

    public String getToid() {
        return Toid;
    }

    public void setToid(String toid) {
        Toid = toid;
    }

    public String getToname() {
        return Toname;
    }

    public void setToname(String toname) {
        Toname = toname;
    }

    public String getTohead() {
        return Tohead;
    }

    public void setTohead(String tohead) {
        Tohead = tohead;
    }

    public String getGifturl() {
        return Gifturl;
    }

    public void setGifturl(String gifturl) {
        Gifturl = gifturl;
    }
}

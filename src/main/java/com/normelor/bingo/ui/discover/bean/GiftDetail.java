/*
 * Holds one gift's id, name and icon as plain strings, stored and returned as set; Giftinfo uses
 * it both as a list element and as a single entry.
 */
package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;

public class GiftDetail implements Serializable {

    private String Giftid;//礼物id
    private String Giftname;//礼物名称
    private String Gifticon;//礼物图标

    public GiftDetail() {
    }

    public String getGiftid() {
        return Giftid;
    }

    public void setGiftid(String giftid) {
        Giftid = giftid;
    }

    public String getGiftname() {
        return Giftname;
    }

    public void setGiftname(String giftname) {
        Giftname = giftname;
    }

    public String getGifticon() {
        return Gifticon;
    }

    public void setGifticon(String gifticon) {
        Gifticon = gifticon;
    }

    @Override
    public String toString() {
        // The printed label is Gift rather than the class name, with each of the three fields
        // quoted.
        return "Gift{" +
                "Giftid='" + Giftid + '\'' +
                ", Giftname='" + Giftname + '\'' +
                ", Gifticon='" + Gifticon + '\'' +
                '}';
    }
}

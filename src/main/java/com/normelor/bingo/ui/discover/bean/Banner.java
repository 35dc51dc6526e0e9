/*
 * Holds one gift-wall entry: sender id and name, receiver id and name, and the gift's name and
 * url. All values are read through getters.
 */
package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;

/**
 * One gift-wall line: who sent which gift to whom.
 */
public class Banner implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The capitalised names are kept as they are, and there are no setters, so values can arrive
     * only by writing these fields directly.
     */
    private String Fromid;
    private String Fromname;
    private String Toid;
    private String Toname;
    private String Giftname;
    private String Gifturl;

    public String getFromid() {
        return Fromid;
    }

    public String getFromname() {
        return Fromname;
    }

    public String getToid() {
        return Toid;
    }

    public String getToname() {
        return Toname;
    }

    public String getGiftname() {
        return Giftname;
    }

    public String getGifturl() {
        return Gifturl;
    }
}

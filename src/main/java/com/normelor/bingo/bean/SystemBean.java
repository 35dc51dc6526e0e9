/*
 * Holds the settings nested in LoginInfo2 under System: several string settings such as walltime,
 * chattime and putgift, a nested QuietSetting, and two string arrays, footval and keywords. Its
 * fields are lowercase, so Gson fills them from lowercase JSON keys, unlike the capitalized beans
 * beside it.
 */
package com.normelor.bingo.bean;

import java.io.Serializable;
import java.util.Arrays;

public class SystemBean implements Serializable {

    private String walltime;
    private String shaield;
    private String chattips;
    private String shield;
    private String chattime;
    private String goddesspower;
    private String goddessown;
    private String putgift;
    private QuietSetting quietly;
    /**
     * Gson fills both arrays from JSON arrays of strings; a missing key leaves them null, not
     * empty.
     */
    private String[] footval;
    private String[] keywords;

    public String getWalltime() {
        return walltime;
    }

    public void setWalltime(String walltime) {
        this.walltime = walltime;
    }

    public String getShaield() {
        return shaield;
    }

    public void setShaield(String shaield) {
        this.shaield = shaield;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show in this bean; the
     * setters for footval and keywords likewise keep the caller's array.
     */
    public String[] getFootval() {
        return footval;
    }

    public void setFootval(String[] footval) {
        this.footval = footval;
    }

    public String getChattips() {
        return chattips;
    }

    public void setChattips(String chattips) {
        this.chattips = chattips;
    }

    public QuietSetting getQuietly() {
        return quietly;
    }

    public void setQuietly(QuietSetting quietly) {
        this.quietly = quietly;
    }

    public String getShield() {
        return shield;
    }

    public void setShield(String shield) {
        this.shield = shield;
    }

    public String getChattime() {
        return chattime;
    }

    public void setChattime(String chattime) {
        this.chattime = chattime;
    }

    public String getGoddesspower() {
        return goddesspower;
    }

    public void setGoddesspower(String goddesspower) {
        this.goddesspower = goddesspower;
    }

    public String getGoddessown() {
        return goddessown;
    }

    public void setGoddessown(String goddessown) {
        this.goddessown = goddessown;
    }

    public String getPutgift() {
        return putgift;
    }

    public void setPutgift(String putgift) {
        this.putgift = putgift;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements, e.g. an array holding a and b shows as [a, b], and
        // a null array as null; plain concatenation would print only the array's type and hash.
        return "SystemBean{" +
                "walltime='" + walltime + '\'' +
                ", shaield='" + shaield + '\'' +
                ", footval=" + Arrays.toString(footval) +
                ", chattips='" + chattips + '\'' +
                ", quietly=" + quietly +
                ", shield='" + shield + '\'' +
                ", chattime='" + chattime + '\'' +
                ", goddesspower='" + goddesspower + '\'' +
                ", goddessown='" + goddessown + '\'' +
                ", putgift='" + putgift + '\'' +
                ", keywords=" + Arrays.toString(keywords) +
                '}';
    }
}

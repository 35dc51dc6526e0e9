/*
 * Holds one footprint entry of the ListPage that OnFeetPresenter requests from footprintUrl, as
 * nine string fields with getters and setters, serializable under a fixed version id.
 */
package com.normelor.bingo.ui.user.bean;

import java.io.Serializable;

public class FeetBean implements Serializable{

    /**
     * Pinned so serialized instances survive recompiling as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -6107372610789875682L;
    private String Userid;
    private String Nickname;
    private String Icon;
    private String Age;
    private String Sex;
    /**
     * Isauth, Isvip and Level stay strings as received; nothing here validates them.
     */
    private String Isauth;
    private String Isvip;
    private String Level;
    /**
     * Date is a String, not a date type, so its format is whatever the source supplied and no
     * parsing happens here.
     */
    private String Date;

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String Userid) {
        this.Userid = Userid;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getIsauth() {
        return Isauth;
    }

    public void setIsauth(String Isauth) {
        this.Isauth = Isauth;
    }

    public String getIsvip() {
        return Isvip;
    }

    public void setIsvip(String Isvip) {
        this.Isvip = Isvip;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }
}

/*
 * Holds one user's profile as strings, including Isvip, Isauth and Isfollow, which are kept as
 * text rather than booleans, so callers must compare the string values themselves. Only
 * getVoicesign substitutes a default; every other getter returns null for an unset field. The
 * explicit serialVersionUID fixes the serialized id, and DiscoverBean embeds this class as its
 * Userinfo, so changes here affect serialized posts too.
 */
package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;

public class Personinfo implements Serializable {
    private static final long serialVersionUID = 13435345345L;
    private String Userid;
    private String Isvip;
    private String Isauth;
    private String Distance;
    private String Level;
    private String Age;
    private String Sex;
    private String Txtsign;
    private String Nickname;
    private String Isfollow;
    private String Icon;
    private String Ontime;

    public Personinfo() {
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    /**
     * Declared among the methods but still an ordinary instance field, serialized like the rest.
     */
    private String Voicesign;

    public String getVoicesign() {
        // Returns "" for null so callers can test emptiness without a null check; an empty string
        // that was set comes back the same way, so the two cases cannot be told apart here.
        return Voicesign==null?"":Voicesign;
    }

    public void setVoicesign(String voicesign) {
        Voicesign = voicesign;
    }

    public String getTxtsign() {
        return Txtsign;
    }

    public void setTxtsign(String txtsign) {
        Txtsign = txtsign;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getIsauth() {
        return Isauth;
    }

    public void setIsauth(String isauth) {
        Isauth = isauth;
    }

    public String getIsfollow() {
        return Isfollow;
    }

    public void setIsfollow(String isfollow) {
        Isfollow = isfollow;
    }

    public String getIsvip() {
        return Isvip;
    }

    public void setIsvip(String isvip) {
        Isvip = isvip;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public String getOntime() {
        return Ontime;
    }

    public void setOntime(String ontime) {
        Ontime = ontime;
    }


    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }
}

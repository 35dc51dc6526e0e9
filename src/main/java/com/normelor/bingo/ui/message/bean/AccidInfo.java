/*
 * Serializable profile of one user as returned by the accid lookup, with every field kept as a
 * String behind plain getters and setters. MessagePresenter overwrites Accid with a value built
 * from Userid and caches Icon under that value. It then passes each record to the local UserInfo
 * store, and toString prints every field for its log lines.
 */
package com.normelor.bingo.ui.message.bean;

import java.io.Serializable;

public class AccidInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * The value received here is not kept: MessagePresenter replaces it with "bingo" followed by
     * Userid before the record reaches the view. For example, Userid 42 becomes bingo42.
     */
    private String Accid;     //Accid	APP端云信accid	string
    private String Userid;
    private String Nickname;
    private String Icon;
    /**
     * Age, Sex and the flag-like fields below stay raw strings; this class parses and range-checks
     * nothing, so readers must cope with null or non-numeric text.
     */
    private String Age;
    private String Sex;
    private String Vorates;
    private String Vostatus;
    private String Virates;
    private String Vistatus;
    private String Chat;
    private String Isauth;
    private String Isvip;
    public String getAccid() {
        return Accid;
    }
    public void setAccid(String accid) {
        Accid = accid;
    }
    public String getUserid() {
        return Userid;
    }
    public void setUserid(String userid) {
        Userid = userid;
    }
    public String getNickname() {
        return Nickname;
    }
    public void setNickname(String nickname) {
        Nickname = nickname;
    }
    public String getIcon() {
        return Icon;
    }
    public void setIcon(String icon) {
        Icon = icon;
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

    public String getVorates() {
        return Vorates;
    }
    public void setVorates(String vorates) {
        Vorates = vorates;
    }
    public String getVostatus() {
        return Vostatus;
    }
    public void setVostatus(String vostatus) {
        Vostatus = vostatus;
    }
    public String getVirates() {
        return Virates;
    }
    public void setVirates(String virates) {
        Virates = virates;
    }

    public String getVistatus() {
        return Vistatus;
    }

    public void setVistatus(String vistatus) {
        Vistatus = vistatus;
    }

    public String getChat() {
        return Chat;
    }

    public void setChat(String chat) {
        Chat = chat;
    }

    public String getIsauth() {
        return Isauth;
    }

    public void setIsauth(String isauth) {
        Isauth = isauth;
    }

    public String getIsvip() {
        return Isvip;
    }

    public void setIsvip(String isvip) {
        Isvip = isvip;
    }


    /**
     * Prints all thirteen fields in declaration order; MessagePresenter logs each record through
     * this right after saving it.
     */
    @Override
    public String toString() {
        return "AccidInfo{" +
                "Accid='" + Accid + '\'' +
                ", Userid='" + Userid + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Age='" + Age + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Vorates='" + Vorates + '\'' +
                ", Vostatus='" + Vostatus + '\'' +
                ", Virates='" + Virates + '\'' +
                ", Vistatus='" + Vistatus + '\'' +
                ", Chat='" + Chat + '\'' +
                ", Isauth='" + Isauth + '\'' +
                ", Isvip='" + Isvip + '\'' +
                '}';
    }
}

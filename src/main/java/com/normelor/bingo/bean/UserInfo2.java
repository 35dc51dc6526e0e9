/*
 * Carries one user's profile as strings exactly as the server sends them, plus a local select flag
 * used by list screens such as SelectableUserAdapter. Most fields only have getters; the few with
 * setters are the ones code can change on a held object. Being Serializable, the whole object,
 * select flag included, can be stored with DataCache.put.
 */
package com.normelor.bingo.bean;

import java.io.Serializable;

/**
 * 用户资料（LoginInfo2.Userinfo 等）。字段名即 JSON 键，Gson 按原样匹配；数值也以字符串给出
 */
public class UserInfo2 implements Serializable {
    /**
     * Every field stays null when its key is missing from the JSON, so numeric-looking values such
     * as Age need a null and empty check before parsing.
     */
    private String Userid;
    private String Nickname;
    private String Icon;
    private String Age;
    private String Sex;
    private String City;
    private String Height;
    private String Birthday;
    private String Voicesign;
    private String Txtsign;
    private String Job;
    private String Rate;
    private String Talent;
    private String Charm;
    private String Money;
    private String Follow;
    private String Fans;
    private String Isfollow;
    private String Vorates;
    private String Vostatus;
    private String Virates;
    private String Vistatus;
    private String Goddess;
    private String Goddessval;
    private String Goddesstatus;
    private String Goddesability;
    private String Isauth;
    private String Isvip;
    private String Level;
    private String Isbind;
    private String Isok;
    private String Chat;
    private String Secretphoto;
    private String Secretvideo;
    // 列表中的选中状态，只在本地使用
    private boolean select;

    public String getUserid() {
        return Userid;
    }

    /**
     * The setters for Userid and Nickname let code build or rename an object locally.
     */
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

    public String getAge() {
        return Age;
    }

    public String getSex() {
        return Sex;
    }

    public String getCity() {
        return City;
    }

    public String getHeight() {
        return Height;
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getVoicesign() {
        return Voicesign;
    }

    public String getTxtsign() {
        return Txtsign;
    }

    public String getJob() {
        return Job;
    }

    public String getRate() {
        return Rate;
    }

    public String getTalent() {
        return Talent;
    }

    public String getCharm() {
        return Charm;
    }

    public String getMoney() {
        return Money;
    }

    /**
     * This setter only assigns the field; storing the change, for instance through DataCache, is
     * up to the caller.
     */
    public void setMoney(String money) {
        Money = money;
    }

    public String getFollow() {
        return Follow;
    }

    public String getFans() {
        return Fans;
    }

    public String getIsfollow() {
        return Isfollow;
    }

    public String getVorates() {
        return Vorates;
    }

    /**
     * Vorates through Vistatus, and the goddess status and ability below, are the other settable
     * fields; all take and keep plain strings.
     */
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

    public String getGoddess() {
        return Goddess;
    }

    public String getGoddessval() {
        return Goddessval;
    }

    public String getGoddesstatus() {
        return Goddesstatus;
    }

    public void setGoddesstatus(String goddesstatus) {
        Goddesstatus = goddesstatus;
    }

    public String getGoddesability() {
        return Goddesability;
    }

    public void setGoddesability(String goddesability) {
        Goddesability = goddesability;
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

    public String getLevel() {
        return Level;
    }

    public String getIsbind() {
        return Isbind;
    }

    public String getIsok() {
        return Isok;
    }

    public String getChat() {
        return Chat;
    }

    public String getSecretphoto() {
        return Secretphoto;
    }

    public String getSecretvideo() {
        return Secretvideo;
    }

    /**
     * Read by SelectableUserAdapter to show the tick; setSelect is how a listener flips it.
     */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

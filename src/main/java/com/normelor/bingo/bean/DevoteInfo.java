/*
 * Holds one entry of the Devoteinfo list inside LoginInfo2: user id, auth and vip flags, sort,
 * icon, nickname, age, sex and index, each stored as a String behind a plain getter and setter.
 */
package com.normelor.bingo.bean;

import java.io.Serializable;

public class DevoteInfo implements Serializable {
    /**
     * Pinned so a serialized instance still loads after the class is recompiled; changing it makes
     * copies serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 16766544534534L;

    /**
     * When LoginInfo2.from parses JSON, Gson matches keys to these capitalized field names
     * case-sensitively, so a key "Userid" fills Userid while "userid" leaves it null; renaming a
     * field breaks its mapping.
     */
    private String Userid;
    private String Isauth;
    private String Isvip;
    private String Sort;
    private String Icon;
    private String Nickname;
    private String Age;
    private String Sex;
    private String Index;

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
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

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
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

    public String getIndex() {
        return Index;
    }

    public void setIndex(String index) {
        Index = index;
    }
}

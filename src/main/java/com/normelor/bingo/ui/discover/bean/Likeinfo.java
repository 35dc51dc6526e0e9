/*
 * Holds a user's icon, nickname, id, age and sex as plain strings, stored and returned exactly as
 * set, null included, with no checks between them. No toString is declared, so printing an
 * instance gives the default class name and hash code.
 */
package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;

public class Likeinfo implements Serializable {

    private String Icon;
    private String Nickname;
    private String Userid;
    private String Age;
    private String Sex;

    public Likeinfo() {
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

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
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
}

/*
 * Carries one user entry as ten string fields with plain getters and setters; nothing is checked
 * or converted on the way in or out.
 */
package com.normelor.bingo.ui.user.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and makes older serialized instances unreadable.
 */
public class DevoteBean implements Serializable {

    private String Userid;
    private String Nickname;
    private String Icon;
    private String Age;
    private String Sex;
    /**
     * Sort, Isauth, Isvip and Index are kept as raw strings rather than numbers or booleans, so
     * callers decide how to interpret them.
     */
    private String Sort;
    private String Isauth;
    private String Isvip;
    private String Index;
    private String Lastmodified;

    public String getLastmodified() {
        return Lastmodified;
    }

    /**
     * Assigns the field without this. because the capitalized field name differs from the
     * lowercase parameter.
     */
    public void setLastmodified(String lastmodified) {
        Lastmodified = lastmodified;
    }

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

    public String getSort() {
        return Sort;
    }

    public void setSort(String Sort) {
        this.Sort = Sort;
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

    public String getIndex() {
        return Index;
    }

    public void setIndex(String Index) {
        this.Index = Index;
    }
}

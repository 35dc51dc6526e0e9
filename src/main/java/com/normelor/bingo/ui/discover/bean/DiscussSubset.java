/*
 * Holds one reply inside a comment thread: who replied (id, avatar, nickname, age, sex), whom they
 * replied to (id and nickname), the reply text and its Datetime, keyed by Did. Discussinfo keeps a
 * list of these as its Subset, and its toString prints each entry through the toString here. All
 * ten values are strings kept as received, with no parsing or checks, so Fromage and Datetime are
 * not validated and any field may be null.
 */
package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;

public class DiscussSubset implements Serializable {

    private String Did;//记录id
    private String Fromid;//回复人id
    private String Fromicon;//回复人头像
    private String Fromnickname;//回复人昵称
    private String Fromage;//回复人年龄
    private String Fromsex;//回复人性别
    private String Toid;//被回复人id
    private String Tonickname;//被回复人昵称
    private String Content;//回复内容
    private String Datetime;

    /**
     * Leaves all ten fields null until the setters fill them.
     */
    public DiscussSubset() {
    }

    public String getDid() {
        return Did;
    }

    public void setDid(String did) {
        Did = did;
    }

    public String getFromid() {
        return Fromid;
    }

    public void setFromid(String fromid) {
        Fromid = fromid;
    }

    public String getFromicon() {
        return Fromicon;
    }

    public void setFromicon(String fromicon) {
        Fromicon = fromicon;
    }

    public String getFromnickname() {
        return Fromnickname;
    }

    public void setFromnickname(String fromnickname) {
        Fromnickname = fromnickname;
    }

    public String getFromage() {
        return Fromage;
    }

    public void setFromage(String fromage) {
        Fromage = fromage;
    }

    public String getFromsex() {
        return Fromsex;
    }

    public void setFromsex(String fromsex) {
        Fromsex = fromsex;
    }

    public String getToid() {
        return Toid;
    }

    public void setToid(String toid) {
        Toid = toid;
    }

    public String getTonickname() {
        return Tonickname;
    }

    public void setTonickname(String tonickname) {
        Tonickname = tonickname;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    @Override
    public String toString() {
        // Prints all ten fields, each wrapped in single quotes, so a null prints as 'null' and
        // cannot be told apart from the text null.
        return "DiscussSubset{" +
                "Did='" + Did + '\'' +
                ", Fromid='" + Fromid + '\'' +
                ", Fromicon='" + Fromicon + '\'' +
                ", Fromnickname='" + Fromnickname + '\'' +
                ", Fromage='" + Fromage + '\'' +
                ", Fromsex='" + Fromsex + '\'' +
                ", Toid='" + Toid + '\'' +
                ", Tonickname='" + Tonickname + '\'' +
                ", Content='" + Content + '\'' +
                ", Datetime='" + Datetime + '\'' +
                '}';
    }
}

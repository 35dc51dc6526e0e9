/*
 * Holds one top-level comment: the commenter's id, nickname, avatar, age and sex, the comment
 * text, its Datetime and record Did, plus the Subset list of DiscussSubset replies beneath it.
 * Everything is stored and returned exactly as set, so the Subset list is shared with whoever
 * passed it in. A comment whose Subset was never set holds null rather than an empty list.
 */
package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;
import java.util.List;

public class Discussinfo implements Serializable {

    private String Userid;//用户id
    private String Nickname;//用户昵称
    private String Icon;//用户头像
    private String Age;//用户年龄
    private String Sex;//用户性别
    private String Content;//评论记录
    private String Datetime;
    private String Did;
    private List<DiscussSubset> Subset;//被回复列表

    public Discussinfo() {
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

    public String getDid() {
        return Did;
    }

    public void setDid(String did) {
        Did = did;
    }

    public List<DiscussSubset> getSubset() {
        return Subset;
    }

    public void setSubset(List<DiscussSubset> subset) {
        Subset = subset;
    }

    @Override
    public String toString() {
        // Prints Subset through List.toString, which calls each DiscussSubset's own toString, so a
        // long thread yields one long line; a null Subset prints as null.
        return "Discussinfo{" +
                "Userid='" + Userid + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Age='" + Age + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Content='" + Content + '\'' +
                ", Datetime='" + Datetime + '\'' +
                ", Did='" + Did + '\'' +
                ", Subset=" + Subset +
                '}';
    }
}

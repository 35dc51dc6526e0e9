/*
 * Holds one user's entry in a ranking as plain string fields. Each field has a get and set pair,
 * and toString prints every field. It is Serializable so it can be passed whole, and
 * RankingListBean groups these entries into its ranking lists.
 */
package com.normelor.bingo.ui.ranking.bean;

import java.io.Serializable;

public class RankingBean implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1324234234323L;
    /**
     * Every value, rank and score included, is kept as a String, so numeric sorting or comparison
     * needs parsing first.
     */
    private String Sortid;//排名
    private String Userid;
    private String Nickname; //昵称
    private String Icon;//头像
    private String Age;//年龄
    private String Sex;//性别
    private String Isauth;//是否认证
    private String Level;//等级
    private String Kpi;//积分
    /**
     * Only field the one-argument constructor sets; the no-argument constructor leaves every field
     * null.
     */
    private String tag;

    public RankingBean() {
    }

    public RankingBean(String tag) {
        this.tag = tag;
    }

    public String getSortid() {
        return Sortid;
    }

    public void setSortid(String sortid) {
        Sortid = sortid;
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

    public String getIsauth() {
        return Isauth;
    }

    public void setIsauth(String isauth) {
        Isauth = isauth;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getKpi() {
        return Kpi;
    }

    public void setKpi(String kpi) {
        Kpi = kpi;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes, e.g. Sortid='null'.
        return "RankingBean{" +
                "Sortid='" + Sortid + '\'' +
                ", Userid='" + Userid + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Age='" + Age + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Isauth='" + Isauth + '\'' +
                ", Level='" + Level + '\'' +
                ", Kpi='" + Kpi + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}

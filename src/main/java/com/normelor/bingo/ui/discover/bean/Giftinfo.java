/*
 * Holds a user's id, nickname, icon, age and sex together with gifts in two separate forms, the
 * Gift list and a single giftDetail. The accessors keep these two independent, so setting one
 * never updates the other. Values are stored and returned as given, and the list is shared with
 * the caller rather than copied.
 */
package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;
import java.util.List;

public class Giftinfo implements Serializable {

    private String Userid;
    private String Nickname;
    private String Icon;
    private String Age;
    private String Sex;
    private List<GiftDetail> Gift;
    /**
     * Named in lower case unlike the other fields; its accessors are getGiftDetail and
     * setGiftDetail.
     */
    private GiftDetail giftDetail;

    public Giftinfo() {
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

    public List<GiftDetail> getGift() {
        return Gift;
    }

    public void setGift(List<GiftDetail> gift) {
        Gift = gift;
    }

    public GiftDetail getGiftDetail() {
        return giftDetail;
    }

    public void setGiftDetail(GiftDetail giftDetail) {
        this.giftDetail = giftDetail;
    }

    @Override
    public String toString() {
        // Prints only the five user fields; neither the Gift list nor giftDetail appears in the
        // output.
        return "Giftinfo{" +
                "Userid='" + Userid + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Age='" + Age + '\'' +
                ", Sex='" + Sex + '\'' +
                '}';
    }
}

/*
 * Serializable description of a gift: sender nickname, gift id, title, image url, a count and a
 * from value, all as Strings. An instance is either built empty and filled through setters, or
 * built through the five-argument constructor. toString renders every field for logging.
 */
package com.normelor.bingo.ui.message.bean;

import java.io.Serializable;

public class AvchatGiftBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 送礼昵称
     */
    private String nickName;
    /**
     * 礼物id
     */
    private String giftId;
    /**
     * 礼物名称
     */
    private String giftTitle;
    /**
     * 礼物url
     */
    private String giftUrl;
    /**
     * 数量
     */
    private String giftNums;
    /**
     * Set only by the constructor or setFrom; within this class nothing reads it except toString.
     */
    private String from;

    public AvchatGiftBean() {
    }

    /**
     * Leaves giftNums null, so a caller that needs a count must call setGiftNums afterwards.
     * Otherwise toString prints giftNums='null'.
     */
    public AvchatGiftBean(String nickName, String giftId, String giftTitle, String giftUrl, String from) {
        this.nickName = nickName;
        this.giftId = giftId;
        this.giftTitle = giftTitle;
        this.giftUrl = giftUrl;
        this.from = from;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getGiftNums() {
        return giftNums;
    }

    public void setGiftNums(String giftNums) {
        this.giftNums = giftNums;
    }

    @Override
    public String toString() {
        return "AvchatGiftBean{" +
                "nickName='" + nickName + '\'' +
                ", giftId='" + giftId + '\'' +
                ", giftTitle='" + giftTitle + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", giftNums='" + giftNums + '\'' +
                ", from='" + from + '\'' +
                '}';
    }
}

/*
 * A serializable record of one recharge option, with every field held as a string plus a boolean
 * selection flag. It only stores values: the getters and setters read and write fields with no
 * parsing or checks. RightListAdapter reads the icon, title, subtitle, money and checked flag to
 * build its rows, and toString gives a readable dump for logging.
 */
package com.normelor.bingo.ui.pay.bean;

import java.io.Serializable;

public class RechargeBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible across rebuilds, as long as
     * the field set stays compatible.
     */
    private static final long serialVersionUID = -610737261455452L;
    /**
     * Fields keep the capitalised names they have, and each one stays null until its setter is
     * called.
     */
    private String Paymark;
    private String Porid;
    private String Appid;
    private String Title;
    private String Subtitle;
    private String Desc;
    private String Ico;
    private String Paytype;
    /**
     * Kept as a string, never parsed here, and shown after "¥ " by RightListAdapter.
     */
    private String Money;
    private String Ratio;
    private String Chooseid;
    private String Tags;
    private String grade;
    private String Countdown;
    private String Tmatch;
    private String Smatch;
    private String Cash;
    private String Label;
    private String Seckill;//是否秒杀
    /**
     * Holds the selection state in the UI, not data from the option itself. RightListAdapter picks
     * its price-box background from this flag.
     */
    private boolean isChecked;

    public String getPaymark() {
        return Paymark;
    }

    public void setPaymark(String paymark) {
        Paymark = paymark;
    }

    public String getPorid() {
        return Porid;
    }

    public void setPorid(String porid) {
        Porid = porid;
    }

    public String getAppid() {
        return Appid;
    }

    public void setAppid(String appid) {
        Appid = appid;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public void setSubtitle(String subtitle) {
        Subtitle = subtitle;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getIco() {
        return Ico;
    }

    public void setIco(String ico) {
        Ico = ico;
    }

    public String getPaytype() {
        return Paytype;
    }

    public void setPaytype(String paytype) {
        Paytype = paytype;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getRatio() {
        return Ratio;
    }

    public void setRatio(String ratio) {
        Ratio = ratio;
    }

    public String getChooseid() {
        return Chooseid;
    }

    public void setChooseid(String chooseid) {
        Chooseid = chooseid;
    }

    public String getCountdown() {
        return Countdown;
    }

    public void setCountdown(String countdown) {
        Countdown = countdown;
    }

    public String getTmatch() {
        return Tmatch;
    }

    public void setTmatch(String tmatch) {
        Tmatch = tmatch;
    }

    public String getSmatch() {
        return Smatch;
    }

    public void setSmatch(String smatch) {
        Smatch = smatch;
    }

    public String getCash() {
        return Cash;
    }

    public void setCash(String cash) {
        Cash = cash;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public String getSeckill() {
        return Seckill;
    }

    public void setSeckill(String seckill) {
        Seckill = seckill;
    }

    /**
     * The output covers the fields in declaration order, but Label and Seckill are not included.
     */
    @Override
    public String toString() {
        return "RechargeBean{" +
                "Paymark='" + Paymark + '\'' +
                ", Porid='" + Porid + '\'' +
                ", Appid='" + Appid + '\'' +
                ", Title='" + Title + '\'' +
                ", Subtitle='" + Subtitle + '\'' +
                ", Desc='" + Desc + '\'' +
                ", Ico='" + Ico + '\'' +
                ", Paytype='" + Paytype + '\'' +
                ", Money='" + Money + '\'' +
                ", Ratio='" + Ratio + '\'' +
                ", Chooseid='" + Chooseid + '\'' +
                ", Tags='" + Tags + '\'' +
                ", grade='" + grade + '\'' +
                ", Countdown='" + Countdown + '\'' +
                ", Tmatch='" + Tmatch + '\'' +
                ", Smatch='" + Smatch + '\'' +
                ", Cash='" + Cash + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}

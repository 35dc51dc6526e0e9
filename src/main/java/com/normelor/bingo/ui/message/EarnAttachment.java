/*
 * Carries a commission offer as a custom chat attachment made of string fields. parseData reads
 * fourteen capitalised keys from a fastjson object into the fields of the same name, and packData
 * writes the same fourteen keys back. Those fields therefore survive a pack and parse round trip.
 * grade, Countdown, Tmatch and Smatch are set and read only through their accessors, and neither
 * method carries them.
 */
package com.normelor.bingo.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.demo.session.extension.CustomAttachment;

/**
 * 赚佣
 */
public class EarnAttachment extends CustomAttachment {
    /**
     * Each field holds the string under the key of the same name. A key missing from the payload
     * leaves the field null, because fastjson getString returns null for it.
     */
    private String Paymark;
    private String Porid;
    private String Appid;
    private String Title;
    private String Subtitle;
    private String Desc;
    private String Ico;
    private String Paytype;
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

    public EarnAttachment() {
        // Passing 8 to CustomAttachment is the only state the constructor sets, so every field
        // starts null.
        super(8);
    }



    @Override
    protected void parseData(JSONObject data) {
        toJson(true);
        // An exception on any key stops the remaining assignments and is only printed. Fields
        // after the failing key keep their earlier values.
        try {
            // Fields are read only from a non-null payload.
            if (null != data && !"".equals(data)) {
                Paymark = data.getString("Paymark");
                Porid = data.getString("Porid");
                Appid = data.getString("Appid");
                Title = data.getString("Title");
                Subtitle = data.getString("Subtitle");
                Desc = data.getString("Desc");
                Ico = data.getString("Ico");
                Paytype = data.getString("Paytype");
                Money = data.getString("Money");
                Ratio = data.getString("Ratio");
                Chooseid = data.getString("Chooseid");
                Tags = data.getString("Tags");
                Cash=data.getString("Cash");
                Label = data.getString("Label");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The raw payload is logged after the attempt, including when an assignment failed.
        Logger.getInstance().log("收到赚佣金消息---"+" data："+data.toString());
    }

    @Override
    protected JSONObject packData() {
        // Keys match those read by parseData exactly, capitalisation included, so a packed object
        // parses back into the same fourteen fields.
        JSONObject data = new JSONObject();
        try {
            data.put("Paymark", getPaymark());
            data.put("Porid", getPorid());
            data.put("Appid", getAppid());
            data.put("Title", getTitle());
            data.put("Subtitle", getSubtitle());
            data.put("Desc", getDesc());
            data.put("Ico", getIco());
            data.put("Paytype", getPaytype());
            data.put("Money", getMoney());
            data.put("Ratio", getRatio());
            data.put("Chooseid", getChooseid());
            data.put("Tags", getTags());
            data.put("Cash",getCash());
            data.put("Label",getLabel());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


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

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    /**
     * grade has no key in parseData or packData, so its value exists only in this instance.
     */
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Countdown, Tmatch and Smatch are likewise kept only in memory and never read from or written
     * to the payload.
     */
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

    /**
     * Cash and Label are the last two keys handled by both parseData and packData.
     */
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
}

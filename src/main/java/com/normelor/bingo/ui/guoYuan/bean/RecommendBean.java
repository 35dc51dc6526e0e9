/*
 * Holds one entry of the Recommend array: a user id, nickname, Dispaly and Isvip value, all as
 * Strings. It arrives inside HomeBean from initData, or as a standalone list when updataData runs
 * with change "recommend".
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

public class RecommendBean implements Serializable{
    public String Userid;
    public String Nickname;
    public String Dispaly;
    public String Isvip;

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

    public String getDispaly() {
        return Dispaly;
    }

    public void setDispaly(String dispaly) {
        Dispaly = dispaly;
    }

    public String getIsvip() {
        return Isvip;
    }

    public void setIsvip(String isvip) {
        Isvip = isvip;
    }
}

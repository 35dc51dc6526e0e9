/*
 * Carries one entry of the Likeuser array, with every value kept as a String. GuoYuanPresent fills
 * it through Gson inside HomeBean, or through fastjson when updataData runs with change "youlike".
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

public class LikeuserBean implements Serializable{
    public String Userid;
    public String Nickname;
    /**
     * The spelling matches the response key, so correcting it would leave the value unfilled.
     */
    public String Dispaly;
    public String Age;
    public String Sex;
    public String Isauth;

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
}

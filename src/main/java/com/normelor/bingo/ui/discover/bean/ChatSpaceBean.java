/*
 * Holds one chat-space entry as twelve string properties that are set and read only through paired
 * accessors, with no parsing or checks, so values such as Age or Distance stay text and an unset
 * field stays null. The class is Serializable but declares no serialVersionUID, so the JVM derives
 * one from the class shape. Adding, removing or retyping a field changes that id, and instances
 * serialized earlier will then fail to deserialize.
 */
package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;

public class ChatSpaceBean implements Serializable {

    private String Userid;
    private String Nickname;
    private String Dispaly;
    private String Age;
    private String Sex;
    private String Ability;
    private String Vorates;
    private String Vostatus;
    private String Virates;
    private String Vistatus;
    private String Distance;
    private String Online;


    /**
     * The no-argument constructor leaves every field null; callers fill the object through the
     * setters, and each getter hands back the stored value unchanged, null included.
     */
    public ChatSpaceBean() {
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

    public String getAbility() {
        return Ability;
    }

    public void setAbility(String ability) {
        Ability = ability;
    }

    public String getVorates() {
        return Vorates;
    }

    public void setVorates(String vorates) {
        Vorates = vorates;
    }

    public String getVostatus() {
        return Vostatus;
    }

    public void setVostatus(String vostatus) {
        Vostatus = vostatus;
    }

    public String getVirates() {
        return Virates;
    }

    public void setVirates(String virates) {
        Virates = virates;
    }

    public String getVistatus() {
        return Vistatus;
    }

    public void setVistatus(String vistatus) {
        Vistatus = vistatus;
    }


    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getOnline() {
        return Online;
    }

    public void setOnline(String online) {
        Online = online;
    }

    @Override
    public String toString() {
        // Prints ten of the twelve fields: Distance and Online are left out. Virates and Vistatus
        // appear without the single quotes the other values get, so a null there prints as null
        // rather than 'null'.
        return "ChatSpaceBean{" +
                "Userid='" + Userid + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Dispaly='" + Dispaly + '\'' +
                ", Age='" + Age + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Ability='" + Ability + '\'' +
                ", Vorates='" + Vorates + '\'' +
                ", Vostatus='" + Vostatus + '\'' +
                ", Virates=" + Virates +
                ", Vistatus=" + Vistatus +
                '}';
    }
}

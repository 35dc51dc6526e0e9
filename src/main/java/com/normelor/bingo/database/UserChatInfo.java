/*
 * Holds one chat partner's profile as an ObjectBox entity; fields are public and are read and
 * written directly, with only two getters.
 */
package com.normelor.bingo.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

/**
 * 聊天对象的资料（本地 ObjectBox 表），属性见 UserChatInfo_ / UserChatInfoCursor
 */
@Entity
public class UserChatInfo implements Serializable {

    /**
     * With assignable = true, ObjectBox does not assign an id on put, so the caller must set keyId
     * itself before saving.
     */
    @Id(assignable = true)
    public long keyId;

    public String accid;
    public String userid;
    public String nickname;
    public String icon;
    public int age;
    public int sex;
    public String city;
    public String height;
    public String birthday;
    public String voicesign;
    public String txtsign;
    public String job;
    public String Callsuccesrate;
    public String talent;
    public String charm;
    public String money;
    public String follow;
    public String fans;
    public String isfollow;
    public String vorates;
    public String vostatus;
    public String virates;
    public String goddess;
    public String goddessval;
    public String vistatus;
    public String chat;
    public String isauth;
    public int isvip;
    public int level;
    public String Secretphoto;
    public String Secretvideo;
    public String Status;

    /**
     * ObjectBox needs this empty constructor to create instances when it reads rows back.
     */
    public UserChatInfo() {
    }

    public String getUserid() {
        return userid;
    }

    public String getMoney() {
        return money;
    }
}

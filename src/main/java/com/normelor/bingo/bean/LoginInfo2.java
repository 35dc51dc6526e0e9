/*
 * Carries a login result parsed from JSON by from. It holds account and password strings, status
 * and message, user id and tokens, nested UserInfo2, IconInfo, NoticeInfo, SystemBean and
 * WindownBean objects, and lists of devote, gift and comment entries. Gson writes the fields
 * directly by reflection, not through the setters, so the field names themselves are the JSON
 * keys.
 */
package com.normelor.bingo.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginInfo2 implements Serializable {
    private String Account;
    /**
     * Unlike the capitalized fields, password and currpassword are lowercase, so Gson fills them
     * only from keys spelled "password" and "currpassword".
     */
    private String password;
    private String currpassword;
    private String Status;
    private String Userid;
    private String Token;
    private String Message;
    private String Unicode;
    private String Accid;
    private String ImToken;
    private UserInfo2 Userinfo;
    private IconInfo Icon;
    /**
     * Gson builds these lists from JSON arrays, creating DevoteInfo and GiftInfo elements from the
     * declared generic types; a missing key leaves the list null rather than empty.
     */
    private List<DevoteInfo> Devoteinfo;
    private List<GiftInfo> Giftinfo;
    private ArrayList<String> Commentinfo;

    /**
     * Inside this class the field name System obscures java.lang.System, so any code added here
     * must write java.lang.System to reach the platform class.
     */
    private SystemBean System;
    private WindownBean Windown;
    private NoticeInfo Notice;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCurrpassword() {
        return currpassword;
    }

    public void setCurrpassword(String currpassword) {
        this.currpassword = currpassword;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public String getAccid() {
        return Accid;
    }

    public void setAccid(String accid) {
        Accid = accid;
    }

    public String getImToken() {
        return ImToken;
    }

    public void setImToken(String imToken) {
        ImToken = imToken;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getUnicode() {
        return Unicode;
    }

    public void setUnicode(String unicode) {
        Unicode = unicode;
    }

    public UserInfo2 getUserinfo() {
        return Userinfo;
    }

    public void setUserinfo(UserInfo2 userinfo) {
        Userinfo = userinfo;
    }

    public IconInfo getIcon() {
        return Icon;
    }

    public void setIcon(IconInfo icon) {
        Icon = icon;
    }

    public ArrayList<String> getCommentinfo() {
        return Commentinfo;
    }

    public void setCommentinfo(ArrayList<String> commentinfo) {
        Commentinfo = commentinfo;
    }

    public List<DevoteInfo> getDevoteinfo() {
        return Devoteinfo;
    }

    public void setDevoteinfo(List<DevoteInfo> devoteinfo) {
        Devoteinfo = devoteinfo;
    }

    public List<GiftInfo> getGiftinfo() {
        return Giftinfo;
    }

    public void setGiftinfo(List<GiftInfo> giftinfo) {
        Giftinfo = giftinfo;
    }

    public SystemBean getSystem() {
        return System;
    }

    public void setSystem(SystemBean system) {
        System = system;
    }

    public WindownBean getWindown() {
        return Windown;
    }

    public void setWindown(WindownBean windown) {
        Windown = windown;
    }

    public NoticeInfo getNotice() {
        return Notice;
    }

    public void setNotice(NoticeInfo notice) {
        Notice = notice;
    }

    @Override
    public String toString() {
        // Userinfo.toString() is called directly, so a null Userinfo throws NullPointerException
        // here, while other null fields print as "null"; System, Windown and Notice are left out
        // of the text.
        return "LoginInfo{" +
                "Account='" + Account + '\'' +
                ", password='" + password + '\'' +
                ", currpassword='" + currpassword + '\'' +
                ", Status='" + Status + '\'' +
                ", Userid='" + Userid + '\'' +
                ", Token='" + Token + '\'' +
                ", Message='" + Message + '\'' +
                ", Unicode='" + Unicode + '\'' +
                ", Accid='" + Accid + '\'' +
                ", ImToken='" + ImToken + '\'' +
                ", Userinfo=" + Userinfo.toString() +
                ", Icon=" + Icon +
                ", Devoteinfo=" + Devoteinfo +
                ", Giftinfo=" + Giftinfo +
                ", Commentinfo=" + Commentinfo +
                '}';
    }

    /**
     * Creates a default Gson on each call and maps keys to fields by exact name, skipping unknown
     * keys; a null json argument yields null instead of an object.
     */
    public static LoginInfo2 from(String json) {
        return new Gson().fromJson(json, LoginInfo2.class);
    }
}

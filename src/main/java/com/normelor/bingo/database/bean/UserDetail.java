/*
 * Holds the signed-in user's own profile as one row of t_app_userdetail, keyed by userid, with
 * each annotated field mapped to a same-named column. The LoginInfo2 constructor flattens a login
 * response into these columns: its nested user info, cover icons, system timers and window time,
 * with defaults for missing values and a timestamp. update later refreshes only the profile fields
 * from a newer UserInfo2.
 */
package com.normelor.bingo.database.bean;

import com.normelor.bingo.annotation.Column;
import com.normelor.bingo.annotation.PrimaryKey;
import com.normelor.bingo.annotation.Table;
import com.normelor.bingo.bean.IconInfo;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.utils.log.Logger;

import java.io.Serializable;

/**
 * 本人资料信息
 */
@Table("t_app_userdetail")
public class UserDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column("openid")
    public String openid; //第三方登陆账号id

    @Column("account")
    public String account; //帐号

    @Column("password")
    public String password; //密码

    @Column("currpassword")
    public String currpassword; //密码

    @Column("sessionid")
    public String sessionid;

    @Column("token")
    public String token;

    @Column("unicode")
    public String unicode;//地区编号

    @Column("accid")
    public String accid;

    @Column("imtoken")
    public String imtoken;

    /**
     * Primary key, copied from the nested user info; the top-level loginInfo.getUserid() goes into
     * sessionid instead.
     */
    @PrimaryKey("userid")
    public String userid;

    @Column("nickname")
    public String nickname; //昵称

    @Column("icon")
    public String icon; //头像

    @Column("age")
    public int age; //年龄

    @Column("sex")
    public int sex; //性别

    @Column("city")
    public String city; // 城市

    @Column("isauth")
    public String isauth; // 是否认证

    @Column("isvip")
    public int isvip;

    @Column("level")
    public int level;

    @Column("isbind")
    public int isbind;// 绑定状态

    @Column("isok")
    public int isok;// 账号状态

    @Column("money")
    public int money;// 账户余额

    @Column("icon_one")
    public String icon_one; //封面1

    @Column("icon_two")
    public String icon_two; //封面2

    @Column("icon_thress")
    public String icon_thress; //封面3

    @Column("icon_four")
    public String icon_four; //封面4

    @Column("icon_five")
    public String icon_five; //封面5

    @Column("walltime")
    public String walltime; //电话墙解封时间

    @Column("shaield")
    public String shaield; //封禁原因

    @Column("chattime")
    public String chattime; //聊天解封时间

    @Column("activity_time")
    public String activity_time; //活动窗口时间解封


    /**
     * Milliseconds since the epoch; UserDetailManager.save overwrites it, and findUserDetail sorts
     * on it descending to return the newest row.
     */
    @Column("time")
    public long time; // 存储时间



    /**
     * Leaves every field at its Java default: null strings and 0 numbers.
     */
    public UserDetail() {
    }

    public UserDetail(LoginInfo2 loginInfo) {

        // The log line already dereferences loginInfo.getUserinfo(), so a response without user
        // info fails here before any field is set.
        Logger.getInstance().info("UserDetail---loginInfo.getUserid() : " + loginInfo.getUserid() + "   loginInfo.getUserinfo() : " + loginInfo.getUserinfo().getUserid());
        // Each of these text fields falls back to an empty string when the response leaves it
        // null.
        this.account = loginInfo.getAccount() == null ? "" : loginInfo.getAccount();
        this.password = loginInfo.getPassword() == null ? "" : loginInfo.getPassword();
        this.currpassword = loginInfo.getCurrpassword() == null ? "" : loginInfo.getCurrpassword();
        this.sessionid = loginInfo.getUserid() == null ? "" : loginInfo.getUserid();
        this.token = loginInfo.getToken() == null ? "" : loginInfo.getToken();
        this.unicode = loginInfo.getUnicode() == null ? "" : loginInfo.getUnicode();
        this.accid = loginInfo.getAccid() == null ? "" : loginInfo.getAccid();
        this.imtoken = loginInfo.getImToken() == null ? "" : loginInfo.getImToken();
        UserInfo2 userInfo = loginInfo.getUserinfo();
        this.userid = userInfo.getUserid() == null ? "" : userInfo.getUserid();
        this.nickname = userInfo.getNickname() == null ? "" : userInfo.getNickname();
        this.icon = userInfo.getIcon() == null ? "" : userInfo.getIcon();
        // Numbers arrive as strings and a null is replaced before Integer.parseInt: age null ->
        // "0" -> 0, while sex defaults to "1" -> 1. Any non-numeric text, even "", makes parseInt
        // throw NumberFormatException.
        this.age = Integer.parseInt(userInfo.getAge() == null ? "0" : userInfo.getAge());
        this.sex = Integer.parseInt(userInfo.getSex() == null ? "1" : userInfo.getSex());
        this.city = userInfo.getCity() == null ? "" : userInfo.getCity();
        this.isauth = userInfo.getIsauth() == null ? "0" : userInfo.getIsauth();
        this.isvip = Integer.parseInt(userInfo.getIsvip() == null ? "0" : userInfo.getIsvip());
        this.level = Integer.parseInt(userInfo.getLevel() == null ? "0" : userInfo.getLevel());
        this.isbind = Integer.parseInt(userInfo.getIsbind() == null ? "0" : userInfo.getIsbind());
        this.isok = Integer.parseInt(userInfo.getIsok() == null ? "0" : userInfo.getIsok());
        this.money = Integer.parseInt(userInfo.getMoney() == null ? "0" : userInfo.getMoney());

        // Covers come from a separate IconInfo; without it all five become empty strings rather
        // than null.
        IconInfo iconInfo = loginInfo.getIcon();

        if (iconInfo != null){
            this.icon_one = iconInfo.getOne() == null ? "" : iconInfo.getOne();
            this.icon_two = iconInfo.getTwo() == null ? "" : iconInfo.getTwo();
            this.icon_thress = iconInfo.getThree() == null ? "" : iconInfo.getThree();
            this.icon_four = iconInfo.getFour() == null ? "" : iconInfo.getFour();
            this.icon_five = iconInfo.getFive() == null ? "" : iconInfo.getFive();
        }else{
            this.icon_one = "";
            this.icon_two = "";
            this.icon_thress = "";
            this.icon_four = "";
            this.icon_five = "";
        }

        // With a system block the timers are copied as given and may still be null; without one
        // both unlock times default to "0" and the ban reason to empty.
        if (loginInfo.getSystem() !=null ){
            this.walltime = loginInfo.getSystem().getWalltime();
            this.shaield = loginInfo.getSystem().getShaield();
            this.chattime = loginInfo.getSystem().getChattime();
        }else{
            this.walltime="0";
            this.shaield="";
            this.chattime="0";
        }
        // activity_time needs both the window block and its time; otherwise it is "0".
        if (loginInfo.getWindown() !=null && loginInfo.getWindown().getTime() !=null){
            this.activity_time = loginInfo.getWindown().getTime();
        }else{
            this.activity_time="0";
        }

        // Creation stamp; save replaces it again just before inserting.
        time = System.currentTimeMillis();
    }

    /**
     * Works on the userDetail argument, not on this, and returns that same object. Only profile
     * fields are refreshed; account, tokens, covers, timers, isbind and time keep their values.
     * The same null defaults and parseInt failure rules as the constructor apply.
     */
    public UserDetail update(UserDetail userDetail, UserInfo2 userInfo) {
        userDetail.nickname = userInfo.getNickname() == null ? "" : userInfo.getNickname();
        userDetail.icon = userInfo.getIcon() == null ? "" : userInfo.getIcon();
        userDetail.age = Integer.parseInt(userInfo.getAge() == null ? "0" : userInfo.getAge());
        userDetail.sex = Integer.parseInt(userInfo.getSex() == null ? "1" : userInfo.getSex());
        userDetail.city = userInfo.getCity() == null ? "" : userInfo.getCity();

        userDetail.isauth = userInfo.getIsauth() == null ? "0" : userInfo.getIsauth();
        userDetail.isvip = Integer.parseInt(userInfo.getIsvip() == null ? "0" : userInfo.getIsvip());
        userDetail.isok = Integer.parseInt(userInfo.getIsok() == null ? "0" : userInfo.getIsok());
        userDetail.level = Integer.parseInt(userInfo.getLevel() == null ? "0" : userInfo.getLevel());
        userDetail.money = Integer.parseInt(userInfo.getMoney() == null ? "0" : userInfo.getMoney());

        return userDetail;
    }

    /**
     * Prints account through icon_five plus time; openid, isbind, isok, money and the unlock
     * timers are left out.
     */
    @Override
    public String toString() {
        return "UserDetail{" +
                "account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", currpassword='" + currpassword + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", token='" + token + '\'' +
                ", unicode='" + unicode + '\'' +
                ", accid='" + accid + '\'' +
                ", imtoken='" + imtoken + '\'' +
                ", userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", icon='" + icon + '\'' +
                ", age='" + age + '\'' +
                ", sex=" + sex +
                ", city='" + city + '\'' +
                ", isauth=" + isauth +
                ", isvip=" + isvip +
                ", level=" + level +
                ", icon_one='" + icon_one + '\'' +
                ", icon_two='" + icon_two + '\'' +
                ", icon_thress='" + icon_thress + '\'' +
                ", icon_four='" + icon_four + '\'' +
                ", icon_five='" + icon_five + '\'' +
                ", time=" + time +
                '}';
    }
}

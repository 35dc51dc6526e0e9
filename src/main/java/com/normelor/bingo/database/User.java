/*
 * Stores one local user record as an ObjectBox entity: account and password strings, session and
 * messaging tokens, profile data, a float balance and several time fields, all in public fields
 * named as in the MyObjectBox model. keyid is an assignable id, so the caller supplies it. update
 * copies profile values from a UserInfo2 onto a given User, replacing nulls with defaults and
 * parsing numeric text. Four getters fall back when their field is null: account, icon and isauth
 * read UserManager or PrefsHelper at call time, and accid is built from userid. The other getters
 * return the field as it is.
 */
package com.normelor.bingo.database;

import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

/**
 * 本地用户模块，存放用户基本信息
 */

@Entity
public class User implements Serializable {

    @Id(assignable = true)//这个注解只能为long属性注解。该注解不生成自增长方式，而是根据加入的Entry来设置ID的。
    public long keyid;

    public String userid;//用户id

    public String account;

    public String openid;

    public String password;

    public String currpassword;

    public String sessionid;

    public String token;

    public String unicode;

    public String accid;

    public String imtoken;

    public String nickname;//昵称

    public String icon;//头像

    public int age;//年龄

    public int sex;//性别

    public String city;//所在城市

    public String isauth;//是否认证

    public int isvip;

    public int isbind;

    public int isok;

    public int level;//魅力等级

    public float money;//金币

    /**
     * The five icon_ fields are separate string properties, ids 22 to 26 in the model, and update
     * does not change them.
     */
    public String icon_one;
    public String icon_two;
    public String icon_thress;
    public String icon_four;
    public String icon_five;

    public String walltime;

    public String shaield;

    public String activity_time;

    public String chattime;

    /**
     * time is a long, while walltime, activity_time and chattime are strings, and update leaves
     * all four unchanged.
     */
    public long time;

    /**
     * The capitalised names match the property names declared for User in MyObjectBox.
     */
    public String Secretphoto;

    public String Secretvideo;

    /**
     * With the empty constructor every reference field starts as null and every number as zero,
     * and ObjectBox can use it to create instances when reading.
     */
    public User() {
    }

    /**
     * Takes one argument per persisted field, 34 in all with keyid first, and stores each one
     * unchanged.
     */
    public User(long keyid, String userid, String account, String openid, String password, String currpassword, String sessionid
            , String token,String unicode, String accid, String imtoken, String nickname, String icon, int age, int sex, String city,
                String isauth, int isvip, int isbind, int isok, int level, float money, String icon_one, String icon_two, String icon_thress,
                String icon_four, String icon_five, String walltime, String shaield, String activity_time, String chattime, long time
            , String secretphoto, String secretvideo) {
        this.keyid = keyid;
        this.userid = userid;
        this.account = account;
        this.openid = openid;
        this.password = password;
        this.currpassword = currpassword;
        this.sessionid = sessionid;
        this.token = token;
        this.unicode = unicode;
        this.accid = accid;
        this.imtoken = imtoken;
        this.nickname = nickname;
        this.icon = icon;
        this.age = age;
        this.sex = sex;
        this.city = city;
        this.isauth = isauth;
        this.isvip = isvip;
        this.isbind = isbind;
        this.isok = isok;
        this.level = level;
        this.money = money;
        this.icon_one = icon_one;
        this.icon_two = icon_two;
        this.icon_thress = icon_thress;
        this.icon_four = icon_four;
        this.icon_five = icon_five;
        this.walltime = walltime;
        this.shaield = shaield;
        this.activity_time = activity_time;
        this.chattime = chattime;
        this.time = time;
        // The fields start with a capital letter and the parameters do not, so these assignments
        // reach the fields without this.
        Secretphoto = secretphoto;
        Secretvideo = secretvideo;
    }

    /**
     * Changes and returns the user argument, not this. Only the profile fields below change;
     * keyid, userid, account, the tokens, isbind, the icon_ fields and the time fields keep their
     * values.
     */
    public User update(User user, UserInfo2 info) {
        // A null string becomes "" for nickname, icon and city, and becomes "0" for isauth and
        // both secret fields.
        user.nickname = info.getNickname() == null ? "" : info.getNickname();
        user.icon = info.getIcon() == null ? "" : info.getIcon();
        // Numeric fields are parsed from text: "25" gives age 25, and null gives 0. Text that is
        // not an integer, such as "" or "1.5", makes Integer.parseInt throw NumberFormatException,
        // and the fields set before that call keep their new values.
        user.age = Integer.parseInt(info.getAge() == null ? "0" : info.getAge());
        // sex alone defaults to 1 when missing; every other int defaults to 0.
        user.sex = Integer.parseInt(info.getSex() == null ? "1" : info.getSex());
        user.city = info.getCity() == null ? "" : info.getCity();
        user.isauth = info.getIsauth() == null ? "0" : info.getIsauth();
        user.isvip = Integer.parseInt(info.getIsvip() == null ? "0" : info.getIsvip());
        user.isok = Integer.parseInt(info.getIsok() == null ? "0" : info.getIsok());
        user.level = Integer.parseInt(info.getLevel() == null ? "0" : info.getLevel());
        // money is parsed as a float, so a value such as "12.5" keeps its decimal part.
        user.money = Float.parseFloat(info.getMoney() == null ? "0" : info.getMoney());
        // Both secret fields default to the string "0", not to "" as nickname and city do.
        user.Secretphoto = info.getSecretphoto() == null ? "0" : info.getSecretphoto();
        user.Secretvideo = info.getSecretvideo() == null ? "0" : info.getSecretvideo();
        return user;
    }

    public long getKeyid() {
        return keyid;
    }

    public void setKeyid(long keyid) {
        this.keyid = keyid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAccount() {
        // When account is null, the result is UserManager.token (the login name) if set, otherwise the stored
        // "KEY_LOGIN_NAME" value, falling back to "".
        return account == null ? UserManager.token != null ? UserManager.token : PrefsHelper.getString("KEY_LOGIN_NAME", "") : account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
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

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnicode() {
        return unicode;
    }

    public void setUnicode(String unicode) {
        this.unicode = unicode;
    }

    /**
     * A null accid is built as "bingo" plus userid and is not stored. For example, userid "123"
     * gives "bingo123", and a null userid gives "bingonull" through string concatenation.
     */
    public String getAccid() {
        return accid == null ? "bingo"+userid : accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        // A null icon is read through the cached login bean at call time, and the stored field
        // stays null.
        return icon == null ? UserManager.getInstance().getUserBean().getUserinfo().getIcon() : icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIsauth() {
        // Same fallback as getIcon: a null isauth is read from the cached login bean without
        // being stored.
        return isauth == null ? UserManager.getInstance().getUserBean().getUserinfo().getIsauth() : isauth;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public int getIsbind() {
        return isbind;
    }

    public void setIsbind(int isbind) {
        this.isbind = isbind;
    }

    public int getIsok() {
        return isok;
    }

    public void setIsok(int isok) {
        this.isok = isok;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getIcon_one() {
        return icon_one;
    }

    public void setIcon_one(String icon_one) {
        this.icon_one = icon_one;
    }

    public String getIcon_two() {
        return icon_two;
    }

    public void setIcon_two(String icon_two) {
        this.icon_two = icon_two;
    }

    public String getIcon_thress() {
        return icon_thress;
    }

    public void setIcon_thress(String icon_thress) {
        this.icon_thress = icon_thress;
    }

    public String getIcon_four() {
        return icon_four;
    }

    public void setIcon_four(String icon_four) {
        this.icon_four = icon_four;
    }

    public String getIcon_five() {
        return icon_five;
    }

    public void setIcon_five(String icon_five) {
        this.icon_five = icon_five;
    }

    public String getWalltime() {
        return walltime;
    }

    public void setWalltime(String walltime) {
        this.walltime = walltime;
    }

    public String getShaield() {
        return shaield;
    }

    public void setShaield(String shaield) {
        this.shaield = shaield;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }

    public String getChattime() {
        return chattime;
    }

    public void setChattime(String chattime) {
        this.chattime = chattime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The accessor names use a lowercase letter while the field starts with a capital, so
     * getSecretphoto and setSecretphoto map to Secretphoto.
     */
    public String getSecretphoto() {
        return Secretphoto;
    }

    public void setSecretphoto(String secretphoto) {
        Secretphoto = secretphoto;
    }

    public String getSecretvideo() {
        return Secretvideo;
    }

    public void setSecretvideo(String secretvideo) {
        Secretvideo = secretvideo;
    }
}

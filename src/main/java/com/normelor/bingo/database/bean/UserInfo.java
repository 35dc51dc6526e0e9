/*
 * Caches another user's public profile as a row of t_app_userinfo, keyed by accid, with each
 * annotated field mapped to a same-named column and most values kept as text. Several builders
 * fill it from different server shapes: AccidInfo through a constructor and a static refresher,
 * and ChatSpaceBean through an instance method that can also create the object. UserInfo2 goes
 * through the fullest constructor. All of them build accid as "bingo" followed by the user id and
 * replace nulls with defaults, but the defaults differ by source.
 */
package com.normelor.bingo.database.bean;

import com.normelor.bingo.annotation.Column;
import com.normelor.bingo.annotation.PrimaryKey;
import com.normelor.bingo.annotation.Table;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.ui.discover.bean.ChatSpaceBean;
import com.normelor.bingo.ui.message.bean.AccidInfo;

import java.io.Serializable;

@Table("t_app_userinfo")
public class UserInfo implements Serializable {

    /**
     * Primary key, derived by every builder as "bingo" plus the user id; userid "42" gives
     * "bingo42".
     */
    @PrimaryKey("accid")
    public String accid;
    @Column("userid")
    public String userid;
    @Column("nickname")
    public String nickname;//昵称
    @Column("icon")
    public String icon;//头像
    @Column("age")
    public int age;
    @Column("sex")
    public int sex;//性别
    @Column("city")
    public String city;
    @Column("height")
    public String height;
    @Column("birthday")
    public String birthday;//生日
    @Column("voicesign")
    public String voicesign;//语音标签
    @Column("txtsign")
    public String txtsign;//文字标签
    @Column("job")
    public String job;//职业
    /**
     * Filled from vorates by the AccidInfo and ChatSpaceBean builders, but from the source's own
     * rate by the UserInfo2 constructor.
     */
    @Column("rate")
    public String rate;
    @Column("talent")
    public String talent;//天赋
    @Column("charm")
    public String charm;//魅力
    @Column("money")
    public String money;//钱
    @Column("follow")
    public String follow;//关注
    @Column("fans")
    public String fans;//粉丝
    @Column("isfollow")
    public String isfollow;//是否已经关注
    @Column("vorates")
    public String vorates; //语音通话单价
    @Column("vostatus")
    public String vostatus; //语音通话状态
    @Column("virates")
    public String virates; //视频通话单价
    @Column("vistatus")
    public String vistatus; //视频通话状态
    @Column("goddess")
    public String goddess;  //女神
    @Column("goddessval")
    public String goddessval;//女神对应数值
    @Column("isauth")
    public String isauth;//是否认证
    @Column("isvip")
    public int isvip; //是否是vip
    @Column("level")
    public int level; //等级
    @Column("chat")
    public String chat;//聊天状态

    /**
     * Overwrites the passed object in place and returns it, so a null userInfo throws
     * NullPointerException. The accid concatenation has no null check, so a null id yields
     * "bingonull" while userid itself becomes empty. Prices default to "5", statuses and chat to
     * "0".
     */
    public static UserInfo getUserInfo(UserInfo userInfo, AccidInfo accidInfo) {

        userInfo.accid = "" + "bingo" + accidInfo.getUserid();
        userInfo.userid = accidInfo.getUserid() == null ? "" : accidInfo.getUserid();
        userInfo.nickname = accidInfo.getNickname() == null ? "" : accidInfo.getNickname();
        userInfo.icon = accidInfo.getIcon() == null ? "" : accidInfo.getIcon();
        // Null age and sex become 0 and 1. Other non-numeric text makes Integer.parseInt throw
        // NumberFormatException, leaving the fields above already overwritten.
        userInfo.age = Integer.parseInt(accidInfo.getAge() == null ? "0" : accidInfo.getAge());
        userInfo.sex = Integer.parseInt(accidInfo.getSex() == null ? "1" : accidInfo.getSex());
        userInfo.rate = accidInfo.getVorates() == null ? "5" : accidInfo.getVorates();

        userInfo.vorates = accidInfo.getVorates() == null ? "5" : accidInfo.getVorates();
        userInfo.vostatus = accidInfo.getVostatus() == null ? "0" : accidInfo.getVostatus();
        userInfo.virates = accidInfo.getVirates() == null ? "5" : accidInfo.getVirates();
        userInfo.vistatus = accidInfo.getVistatus() == null ? "0" : accidInfo.getVistatus();
        userInfo.chat = accidInfo.getChat() == null ? "0" : accidInfo.getChat();
        userInfo.isauth = accidInfo.getIsauth() == null ? "" : accidInfo.getIsauth();
        userInfo.isvip = Integer.parseInt(accidInfo.getIsvip() == null ? "0" : accidInfo.getIsvip());
        return userInfo;
    }

    /**
     * Needs an instance to be called on but works on the argument. A null userInfo gets a fresh
     * object with chat "0", isauth empty and isvip 0. An existing one keeps its chat, isauth and
     * isvip, because only the null branch sets them.
     */
    public UserInfo getUserInfo(UserInfo userInfo, ChatSpaceBean accidInfo) {

        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.accid = "" + "bingo" + accidInfo.getUserid();
            userInfo.userid = accidInfo.getUserid() == null ? "" : accidInfo.getUserid();
            userInfo.nickname = accidInfo.getNickname() == null ? "" : accidInfo.getNickname();
            // The avatar comes from getDispaly rather than an icon getter.
            userInfo.icon = accidInfo.getDispaly() == null ? "" : accidInfo.getDispaly();
            userInfo.age = Integer.parseInt(accidInfo.getAge() == null ? "0" : accidInfo.getAge());
            userInfo.sex = Integer.parseInt(accidInfo.getSex() == null ? "1" : accidInfo.getSex());
            userInfo.rate = accidInfo.getVorates() == null ? "5" : accidInfo.getVorates();

            userInfo.vorates = accidInfo.getVorates() == null ? "5" : accidInfo.getVorates();
            userInfo.vostatus = accidInfo.getVostatus() == null ? "0" : accidInfo.getVostatus();
            userInfo.virates = accidInfo.getVirates() == null ? "5" : accidInfo.getVirates();
            userInfo.vistatus = accidInfo.getVistatus() == null ? "0" : accidInfo.getVistatus();
            userInfo.chat = "0";
            userInfo.isauth = "" ;
            userInfo.isvip = 0;
        } else {
            userInfo.accid = "" + "bingo" + accidInfo.getUserid();
            userInfo.userid = accidInfo.getUserid() == null ? "" : accidInfo.getUserid();
            userInfo.nickname = accidInfo.getNickname() == null ? "" : accidInfo.getNickname();
            userInfo.icon = accidInfo.getDispaly() == null ? "" : accidInfo.getDispaly();
            userInfo.age = Integer.parseInt(accidInfo.getAge() == null ? "0" : accidInfo.getAge());
            userInfo.sex = Integer.parseInt(accidInfo.getSex() == null ? "1" : accidInfo.getSex());
            userInfo.rate = accidInfo.getVorates() == null ? "5" : accidInfo.getVorates();

            userInfo.vorates = accidInfo.getVorates() == null ? "5" : accidInfo.getVorates();
            userInfo.vostatus = accidInfo.getVostatus() == null ? "0" : accidInfo.getVostatus();
            userInfo.virates = accidInfo.getVirates() == null ? "5" : accidInfo.getVirates();
            userInfo.vistatus = accidInfo.getVistatus() == null ? "0" : accidInfo.getVistatus();
        }
        return userInfo;

    }

    /**
     * Builds a new row from AccidInfo with the same mapping and defaults as the static
     * getUserInfo.
     */
    public UserInfo(AccidInfo accidInfo) {
        this.accid = "" + "bingo" + accidInfo.getUserid();
        this.userid = accidInfo.getUserid() == null ? "" : accidInfo.getUserid();
        this.nickname = accidInfo.getNickname() == null ? "" : accidInfo.getNickname();
        this.icon = accidInfo.getIcon() == null ? "" : accidInfo.getIcon();
        this.age = Integer.parseInt(accidInfo.getAge() == null ? "0" : accidInfo.getAge());
        this.sex = Integer.parseInt(accidInfo.getSex() == null ? "1" : accidInfo.getSex());
        this.rate = accidInfo.getVorates()==null ? "5" : accidInfo.getVorates() ;

        this.vorates = accidInfo.getVorates()==null ? "5" : accidInfo.getVorates() ;
        this.vostatus =accidInfo.getVostatus()==null ? "0" : accidInfo.getVostatus() ;
        this.virates = accidInfo.getVirates()==null ? "5" : accidInfo.getVirates() ;
        this.vistatus =accidInfo.getVistatus()==null ? "0" : accidInfo.getVistatus() ;
        this.chat = accidInfo.getChat()==null ? "0" : accidInfo.getChat() ;
        this.isauth = accidInfo.getIsauth() == null ? "" : accidInfo.getIsauth();
        this.isvip = Integer.parseInt(accidInfo.getIsvip() == null ? "0" : accidInfo.getIsvip());
    }

    /**
     * The fullest mapping, filling city, height, birthday, signs, job, counters and goddess fields
     * that the other builders leave null. It guards accid against a null id, giving just "bingo".
     * Its defaults differ: rate and vorates fall back to "0" rather than "5", while virates still
     * falls back to "5".
     */
    public UserInfo(UserInfo2 userInfo) {
        this.accid = "" + "bingo" + (userInfo.getUserid() == null ? "" : userInfo.getUserid());
        this.userid = userInfo.getUserid() == null ? "" : userInfo.getUserid();
        this.nickname = userInfo.getNickname() == null ? "" : userInfo.getNickname();
        this.icon = userInfo.getIcon() == null ? "" : userInfo.getIcon();
        this.age = Integer.parseInt(userInfo.getAge() == null ? "0" : userInfo.getAge());
        this.sex = Integer.parseInt(userInfo.getSex() == null ? "1" : userInfo.getSex());
        this.city = userInfo.getCity() == null ? "" : userInfo.getCity();
        this.height = userInfo.getHeight() == null ? "" : userInfo.getHeight();
        this.birthday = userInfo.getBirthday() == null ? "" : userInfo.getBirthday();
        this.voicesign = userInfo.getVoicesign() == null ? "" : userInfo.getVoicesign();
        this.txtsign = userInfo.getTxtsign() == null ? "" : userInfo.getTxtsign();
        this.job = userInfo.getJob() == null ? "" : userInfo.getJob();
        this.rate = userInfo.getRate() == null ? "0" : userInfo.getRate();
        this.talent = userInfo.getTalent() == null ? "" : userInfo.getTalent();
        this.charm = userInfo.getCharm() == null ? "" : userInfo.getCharm();
        this.money = userInfo.getMoney() == null ? "" : userInfo.getMoney();
        this.follow = userInfo.getFollow() == null ? "" : userInfo.getFollow();
        this.fans = userInfo.getFans() == null ? "" : userInfo.getFans();
        this.isfollow = userInfo.getIsfollow() == null ? "" : userInfo.getIsfollow();

        this.vorates = userInfo.getVorates() == null ? "0" : userInfo.getVorates();
        this.vostatus = userInfo.getVostatus() == null ? "0" : userInfo.getVostatus();
        this.virates = userInfo.getVirates() == null ? "5" : userInfo.getVirates();
        this.vistatus = userInfo.getVistatus() == null ? "0" : userInfo.getVistatus();
        this.goddess = userInfo.getGoddess() == null ? "0" : userInfo.getGoddess();
        this.goddessval = userInfo.getGoddessval() == null ? "0" : userInfo.getGoddessval();
        this.isauth = userInfo.getIsauth() == null ? "" : userInfo.getIsauth();
        // isvip and level are parsed to int; null maps to 0 and non-numeric text throws
        // NumberFormatException.
        this.isvip = Integer.parseInt(userInfo.getIsvip() == null ? "0" : userInfo.getIsvip());
        this.level = Integer.parseInt(userInfo.getLevel() == null ? "0" : userInfo.getLevel());

    }

    /**
     * Used by getUserInfo(ChatSpaceBean) when no object is passed; every field starts as null or
     * 0.
     */
    public UserInfo() {
    }

    /**
     * Prints every column field, with vistatus placed after goddessval.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "accid='" + accid + '\'' +
                ", userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", icon='" + icon + '\'' +
                ", age=" + age +
                ", sex=" + sex +
                ", city='" + city + '\'' +
                ", height='" + height + '\'' +
                ", birthday='" + birthday + '\'' +
                ", voicesign='" + voicesign + '\'' +
                ", txtsign='" + txtsign + '\'' +
                ", job='" + job + '\'' +
                ", rate='" + rate + '\'' +
                ", talent='" + talent + '\'' +
                ", charm='" + charm + '\'' +
                ", money='" + money + '\'' +
                ", follow='" + follow + '\'' +
                ", fans='" + fans + '\'' +
                ", isfollow='" + isfollow + '\'' +
                ", vorates='" + vorates + '\'' +
                ", vostatus='" + vostatus + '\'' +
                ", virates='" + virates + '\'' +
                ", goddess='" + goddess + '\'' +
                ", goddessval='" + goddessval + '\'' +
                ", vistatus='" + vistatus + '\'' +
                ", chat='" + chat + '\'' +
                ", isauth='" + isauth + '\'' +
                ", isvip=" + isvip +
                ", level=" + level +
                '}';
    }
}

/*
 * Holds one recommended user's profile for the recommendation list. Every field is a String with a
 * plain getter and setter that does no checking, so null or any text passes through unchanged; the
 * class is Serializable with a fixed version id.
 */
package com.normelor.bingo.ui.recommend.bean;

import java.io.Serializable;

public class RecommendPersonInfo implements Serializable {
	/**
	 * Fixed stream id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 122227425L;
	/**
	 * Key used by PersonFragment to skip duplicate users across pages and to open the profile
	 * screen.
	 */
	private String Userid; //用户ID
	private String Nickname;//昵称
	private String Icon;//头像
	private String Dispaly;
	private String Show;
	private String Age;//年龄
	private String Sex; //性别
	private String Txtsign;//文字签名
	private String Voicesign; //语音签名
	/**
	 * This flag and Isvip and attention are held as String rather than boolean, so an unset one is
	 * null, not false.
	 */
	private String Isauth;//是否实名认证
	private String Isvip;//是否VIP
	private String Level; //用户等级
	private String attention;//是否关注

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

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getDispaly() {
		return Dispaly;
	}

	public void setDispaly(String dispaly) {
		Dispaly = dispaly;
	}

	public String getShow() {
		return Show;
	}

	public void setShow(String show) {
		Show = show;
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

	public String getTxtsign() {
		return Txtsign;
	}

	public void setTxtsign(String txtsign) {
		Txtsign = txtsign;
	}

	public String getVoicesign() {
		return Voicesign;
	}

	public void setVoicesign(String voicesign) {
		Voicesign = voicesign;
	}

	public String getIsauth() {
		return Isauth;
	}

	public void setIsauth(String isauth) {
		Isauth = isauth;
	}

	public String getIsvip() {
		return Isvip;
	}

	public void setIsvip(String isvip) {
		Isvip = isvip;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}
}

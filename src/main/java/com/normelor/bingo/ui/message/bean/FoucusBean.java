/*
 * Serializable profile row used by the follow and fan lists: user id, nickname, icon, age, sex,
 * auth and vip flags, signature text and level, all as Strings. FansPresenter and FoucusPresenter
 * receive pages of these rows from the friend-list request.
 */
package com.normelor.bingo.ui.message.bean;

import java.io.Serializable;

public class FoucusBean implements Serializable {


	/**
	 * Keep this fixed id if previously serialized instances must still be read; changing it makes
	 * Java serialization reject them.
	 */
	private static final long serialVersionUID = -6107372610789875682L;
	private String Userid;
	private String Nickname;
	private String Icon;
	private String Age;
	private String Sex;
	private String Isauth;
	private String Isvip;
	private String Txtsign;
	private String Level;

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

	public String getIsvip() {
		return Isvip;
	}

	public void setIsvip(String isvip) {
		Isvip = isvip;
	}

	public String getTxtsign() {
		return Txtsign;
	}

	public void setTxtsign(String txtsign) {
		Txtsign = txtsign;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}
}

/*
 * Holds one recommended user's summary, a subset of the CardInfo fields without icon, signatures
 * or attention. Every value stays a string behind a plain getter and setter.
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, adding or removing a field changes the computed one and
 * older serialized instances stop loading.
 */
public class GuoRecommend implements Serializable{
	
	private String Userid;
	private String Nickname;
	/**
	 * Dispaly keeps this spelling in both field and accessors, matching CardInfo and ManNewuser.
	 */
	private String Dispaly;
	private String Age;
	private String Sex;
	private String Isauth;
	private String Isvip;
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

}

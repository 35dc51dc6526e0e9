/*
 * Holds a short summary of one user as five strings, the first five CardInfo fields without icon,
 * with plain accessors.
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

/**
 * 新入驻女神
 */
public class ManNewuser implements Serializable{

	/**
	 * With no serialVersionUID declared, a change to these fields alters the computed one and
	 * breaks restoring older serialized data.
	 */
	private String Userid;
	private String Nickname;
	private String Dispaly;
	private String Age;
	private String Sex;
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
	
}

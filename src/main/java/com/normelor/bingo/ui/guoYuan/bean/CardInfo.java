/*
 * Holds one user's profile card as plain string fields. Each field is read and written only
 * through its matching getter and setter, with no checks or conversion, and is Serializable so
 * instances can be stored and restored with Java serialization.
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

public class CardInfo implements Serializable {
	/**
	 * Java serialization checks this number when restoring, so changing it stops earlier
	 * serialized CardInfo data from loading; ExchangeBean and GyBean declare the same number.
	 */
	private static final long serialVersionUID = 122227425L;
	private String Userid;                  //用户id
	private String Nickname;                //昵称
	private String Icon;                    //头像url 
	/**
	 * The flag is text, so callers must compare against "1" or "0" as strings; an unset field
	 * stays null.
	 */
	private String Dispaly;   // 用户id是否显示，1为显示，0为不显示
	private String Show; //0为认证未完成 1为视频认证按钮，2为已通过提交但未显示，3为通过认证但关闭，4为显示在线导师
	/**
	 * Age, like Level, is kept as text, so numeric use needs parsing first, which fails on
	 * non-numeric values.
	 */
	private String Age;            //年龄
	private String Sex;  //粉色为女生，蓝色为男生

	private String Txtsign;    //文字签名
	private String Voicesign;    //语音签名(是否存在)

	private String Isauth;   //是否认证
	private String Isvip;             //是否会员
	private String Level;        //用户等级(菠菜币等级)
	/**
	 * This holds "true" or "false" as a string, not a boolean; its setter needs this.attention
	 * because the lowercase field shares the parameter's name.
	 */
	private String attention;  //是否已关注TA(true/false)
	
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

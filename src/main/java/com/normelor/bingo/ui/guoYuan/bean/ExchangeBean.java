/*
 * Carries one exchangeable product for a list: its id, name, media and info page URLs, and its two
 * prices, all as unchanged strings behind getters and setters.
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

public class ExchangeBean implements Serializable {
	/**
	 * 用于国元兑换fragment中的list参数
	 */
	private static final long serialVersionUID = 122227425L;
	/**
	 * Proid is the only identifying field; nothing here enforces that it is set or unique within a
	 * list.
	 */
	private String Proid;       //商品id
	private String proname;     //商品名字
	private String Prohot;      //商品shili
	private String Picurl;      //图片或视频的url
	private String Detailsurl;  //商品介绍
	private String Paraurl;     //商品规格参数
	private String Storyurl;    //商品故事
	/**
	 * Point and Money are strings, so comparing a price to a balance needs both parsed to numbers
	 * first; a null or non-numeric value fails that parse.
	 */
	private String Point;       //商品可兑换需要的积分
	private String Money;		//商品可兑换需要的菠菜币
	private String Topurl;      //国元固定头部信息url

	public String getProid() {
		return Proid;
	}

	public void setProid(String proid) {
		Proid = proid;
	}

	public String getProname() {
		return proname;
	}

	/**
	 * The field is lowercase like the parameter, so this.proname is needed here, unlike the other
	 * setters.
	 */
	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getProhot() {
		return Prohot;
	}

	public void setProhot(String prohot) {
		Prohot = prohot;
	}

	public String getPicurl() {
		return Picurl;
	}


	public void setPicurl(String picurl) {
		Picurl = picurl;
	}


	public String getDetailsurl() {
		return Detailsurl;
	}


	public void setDetailsurl(String detailsurl) {
		Detailsurl = detailsurl;
	}


	public String getParaurl() {
		return Paraurl;
	}


	public void setParaurl(String paraurl) {
		Paraurl = paraurl;
	}


	public String getStoryurl() {
		return Storyurl;
	}


	public void setStoryurl(String storyurl) {
		Storyurl = storyurl;
	}


	public String getPoint() {
		return Point;
	}


	public void setPoint(String point) {
		Point = point;
	}


	public String getMoney() {
		return Money;
	}


	public void setMoney(String money) {
		Money = money;
	}


	public String getTopurl() {
		return Topurl;
	}


	public void setTopurl(String topurl) {
		Topurl = topurl;
	}


}

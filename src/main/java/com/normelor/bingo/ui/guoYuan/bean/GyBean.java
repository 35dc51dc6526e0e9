/*
 * Holds one product like ExchangeBean does, with the same ten fields, plus two status flags that
 * tell whether the current user may exchange it. All values stay strings with plain accessors and
 * no checks.
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

public class GyBean implements Serializable {
	/**
	 * This matches the serialVersionUID in CardInfo and ExchangeBean; it must stay fixed for older
	 * serialized GyBean data to keep loading.
	 */
	private static final long serialVersionUID = 122227425L;
	private String Proid;       //商品id
	private String proname;     //商品名字
	private String Prohot;      //商品shili
	private String Picurl;      //图片或视频的url
	private String Detailsurl;  //商品介绍
	private String Paraurl;     //商品规格参数
	private String Storyurl;    //商品故事
	private String Point;       //商品可兑换需要的积分
	private String Money;		//商品可兑换需要的菠菜币
	private String Topurl;      //国元固定头部信息url
	/**
	 * Both flags are compared as strings; for example, Exchang "1" with Count "0" means the
	 * conditions are met and the item has not yet been exchanged.
	 */
	private String Exchang;     //0未满足条件，1已满足条件
	/**
	 * Despite its name, Count here is a status flag with values "0" or "1", not a quantity.
	 */
	private String Count;		//0为可兑换，1已兑换
	
	
	public String getProid() {
		return Proid;
	}
	public void setProid(String proid) {
		Proid = proid;
	}
	public String getProname() {
		return proname;
	}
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
	public String getExchang() {
		return Exchang;
	}
	public void setExchang(String exchang) {
		Exchang = exchang;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	
	
}

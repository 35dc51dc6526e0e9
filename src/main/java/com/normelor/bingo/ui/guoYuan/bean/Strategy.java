/*
 * Describes one expandable guide entry, holding an icon id, a title, body text, an int array and
 * an open flag. A list view can toggle the flag per entry.
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

public class Strategy implements Serializable {
	private int raiders_icon;//头的图标
	private String raiders_text; //选择常用活动和我的活动的内容
	private String raiders_text_pro; //点击后加载的图文混排的内容
	/**
	 * getContent and setContent pass this array reference through without copying, so changes a
	 * caller makes show up in this entry.
	 */
	private int content[];
	/**
	 * Entries start collapsed; setSpread(true) marks one as open, and the state lives only in this
	 * object.
	 */
	private boolean isSpread = false; //默认为不打开，，，用来判断是否打开此条目
	
	public int getRaiders_icon() {
		return raiders_icon;
	}
	public void setRaiders_icon(int raiders_icon) {
		this.raiders_icon = raiders_icon;
	}
	public String getRaiders_text() {
		return raiders_text;
	}
	public void setRaiders_text(String raiders_text) {
		this.raiders_text = raiders_text;
	}
	public String getRaiders_text_pro() {
		return raiders_text_pro;
	}
	public void setRaiders_text_pro(String raiders_text_pro) {
		this.raiders_text_pro = raiders_text_pro;
	}
	public boolean isSpread() {
		return isSpread;
	}
	public void setSpread(boolean isSpread) {
		this.isSpread = isSpread;
	}
	public int[] getContent() {
		return content;
	}
	public void setContent(int[] content) {
		this.content = content;
	}
	
	
}

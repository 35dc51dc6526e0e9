package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

/**
 * Topic entry with all values held as Strings; Join is stored as text, so counts or flags need
 * parsing by the caller.
 */
public class ManTopic implements   Serializable {

	private String Id;
	private String Title;
	private String Icon;
	private String Dispaly;
	/**
	 * Field and accessors must keep the exact names Desc and Join; the getters are getDesc and
	 * getJoin.
	 */
	private String Desc;
	private String Join;
	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		Id = id;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return Title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		Title = title;
	}
	/**
	 * @return the icon
	 */
	public String getIcon() {
		return Icon;
	}
	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		Icon = icon;
	}
	/**
	 * @return the dispaly
	 */
	public String getDispaly() {
		return Dispaly;
	}
	/**
	 * @param dispaly the dispaly to set
	 */
	public void setDispaly(String dispaly) {
		Dispaly = dispaly;
	}
	/**
	 * @return the desc
	 */
	public String getDesc() {
		return Desc;
	}
	/**
	 * @param desc the desc to set
	 */
	public void setDesc(String desc) {
		Desc = desc;
	}
	/**
	 * @return the join
	 */
	public String getJoin() {
		return Join;
	}
	/**
	 * @param join the join to set
	 */
	public void setJoin(String join) {
		Join = join;
	}
	
	
}

/*
 * Holds one task entry as three strings, an icon, a title and a target, with plain accessors.
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

public class GuoTask implements Serializable {
	private String Icon;
	private String Title;
	/**
	 * Target is stored as raw text; nothing here checks its format.
	 */
	private String Target;
	
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTarget() {
		return Target;
	}
	public void setTarget(String target) {
		Target = target;
	}

	
}

/*
 * Holds one entry of the home response's Menu list: an icon, a title and a target, all Strings
 * that Gson fills by matching field names to JSON keys.
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

public class MenuBean implements Serializable{
    public String Icon;
    public String Title;
    public String Target;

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

/*
 * Holds one entry of the Topic array: id, title, icon, Dispaly, description and join values, all
 * Strings. It declares only a six-argument constructor, which updataData uses to build each topic
 * from values read one by one with org.json.
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;

public class TopicBean implements Serializable {
    public String Id;
    public String Title;
    public String Icon;
    public String Dispaly;
    public String Desc;
    public String Join;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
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

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getJoin() {
        return Join;
    }

    public void setJoin(String join) {
        Join = join;
    }

    /**
     * All six parameters are Strings, so passing them out of the order id, title, icon, dispaly,
     * desc, join still compiles but stores values in the wrong fields.
     */
    public TopicBean(String id, String title, String icon, String dispaly, String desc, String join) {

        Id = id;
        Title = title;
        Icon = icon;
        Dispaly = dispaly;
        Desc = desc;
        Join = join;
    }


    /**
     * Prints every field in declaration order with each value in single quotes; a null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "TopicBean{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Dispaly='" + Dispaly + '\'' +
                ", Desc='" + Desc + '\'' +
                ", Join='" + Join + '\'' +
                '}';
    }
}

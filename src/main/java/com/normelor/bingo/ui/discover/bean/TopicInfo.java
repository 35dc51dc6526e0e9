/*
 * Holds one topic's Id, Title, Icon, Dispaly, Desc and Join as plain strings, stored and returned
 * as set with no parsing or checks. Any field may be null after the no-argument constructor.
 */
package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;

public class TopicInfo implements Serializable {

    private String Id;
    private String Title;
    private String Icon;
    private String Dispaly;
    private String Desc;
    private String Join;

    public TopicInfo() {
    }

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

    @Override
    public String toString() {
        // Prints the Dispaly field under the label Toppic, so log output shows Toppic where the
        // code reads Dispaly; every value is quoted.
        return "TopicInfo{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Toppic='" + Dispaly + '\'' +
                ", Desc='" + Desc + '\'' +
                ", Join='" + Join + '\'' +
                '}';
    }
}

/*
 * Holds one entry of the list that BlackListPresenter loads from blackUrl: an id, a user id,
 * nickname, icon, age and sex, all as strings with plain getters and setters.
 */
package com.normelor.bingo.ui.user.bean;

import java.io.Serializable;

public class BlackListBean implements Serializable{

    /**
     * Fixed so that serialized instances stay readable across rebuilds while the field layout
     * stays compatible; changing it makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -6107372617898733682L;
    /**
     * Every field is a String, Age included, so any numeric parsing is left to callers.
     */
    private String Id;
    private String Userid;
    private String Nickname;
    private String Icon;
    private String Age;
    private String Sex;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String Userid) {
        this.Userid = Userid;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }
}

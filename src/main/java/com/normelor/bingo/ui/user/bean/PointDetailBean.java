/*
 * Holds one point record as four strings and a boolean isShow flag, with getters, setters and a
 * toString covering all five fields.
 */
package com.normelor.bingo.ui.user.bean;

import java.io.Serializable;

public class PointDetailBean implements Serializable {

    private String Title;
    private String Number;
    private String Named;
    private String Datetime;
    /**
     * Starts false for every new instance; only setShow changes it.
     */
    private boolean isShow = false;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getNamed() {
        return Named;
    }

    public void setNamed(String named) {
        Named = named;
    }

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Uses this. here, while the other setters rely on the capitalized field names differing from
     * their lowercase parameters.
     */
    public void setShow(boolean show) {
        this.isShow = show;
    }

    @Override
    public String toString() {
        return "PointDetailBean{" +
                "Title='" + Title + '\'' +
                ", Number='" + Number + '\'' +
                ", Named='" + Named + '\'' +
                ", Datetime='" + Datetime + '\'' +
                ", isShow=" + isShow +
                '}';
    }
}

/*
 * Holds the Windown part of LoginInfo2: title, button, target, explain and time strings, filled by
 * Gson from JSON keys matching the capitalized field names.
 */
package com.normelor.bingo.bean;

import java.io.Serializable;

public class WindownBean implements Serializable {

    private String Title;
    private String Button;
    private String Target;
    private String Explain;
    private String Time;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getButton() {
        return Button;
    }

    public void setButton(String button) {
        Button = button;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String explain) {
        Explain = explain;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    @Override
    public String toString() {
        // The text lists Title, Button, Target and Explain only; Time is left out, so two beans
        // that differ only in Time print alike.
        return "WindownBean{" +
                "Title='" + Title + '\'' +
                ", Button='" + Button + '\'' +
                ", Target='" + Target + '\'' +
                ", Explain='" + Explain + '\'' +
                '}';
    }
}

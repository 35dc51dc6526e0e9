/*
 * Response envelope with a status string, a message and a list of AccidInfo records. After a
 * successful accid lookup, MessagePresenter reads the list from it and hands the whole bean to the
 * view.
 */
package com.normelor.bingo.ui.message.bean;

import java.io.Serializable;
import java.util.List;

public class AccidBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String Status;
    private String Message;
    private List<AccidInfo> Userinfo;
    public String getStatus() {
        return Status;
    }
    public void setStatus(String status) {
        Status = status;
    }
    public String getMessage() {
        return Message;
    }
    public void setMessage(String message) {
        Message = message;
    }
    public List<AccidInfo> getUserinfo() {
        return Userinfo;
    }
    public void setUserinfo(List<AccidInfo> userinfo) {
        Userinfo = userinfo;
    }


}

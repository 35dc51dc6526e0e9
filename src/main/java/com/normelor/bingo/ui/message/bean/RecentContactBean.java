/*
 * Keeps an IM SDK RecentContact and the AccidInfo profile of that contact together in one object,
 * with a getter and setter for each.
 */
package com.normelor.bingo.ui.message.bean;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;

public class RecentContactBean implements Serializable {
    private RecentContact recentContact;
    private AccidInfo userInfo;

    public AccidInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(AccidInfo userInfo) {
        this.userInfo = userInfo;
    }


    public RecentContact getRecentContact() {
        return recentContact;
    }

    public void setRecentContact(RecentContact recentContact) {
        this.recentContact = recentContact;
    }

}

/*
 * Plain data holder with public fields and matching accessors: a Message and Status string, plus a
 * nested ValuesBean that pairs a ViewurlInfo with a list of Giftwall entries.
 */
package com.normelor.bingo.ui.discover.bean;

import java.util.List;

/**
 * 留言墙 banner
 */
public class GiftWallBanner {
    public String Message;
    public String Status;
    public ValuesBean Values;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public ValuesBean getValues() {
        return Values;
    }

    public void setValues(ValuesBean values) {
        Values = values;
    }

    /**
     * Groups the two payload parts: Viewurl describes the banner and Giftwall holds the gift
     * entries. Both stay null until they are set.
     */
    public static class ValuesBean {
        public ViewurlInfo Viewurl;
        public List<Giftwall> Giftwall;

        public ViewurlInfo getViewurl() {
            return Viewurl;
        }

        public void setViewurl(ViewurlInfo viewurl) {
            Viewurl = viewurl;
        }

        public List<Giftwall> getGiftwall() {
            return Giftwall;
        }

        public void setGiftwall(List<Giftwall> giftwall) {
            Giftwall = giftwall;
        }
    }
}

/*
 * Holds one date string and the PicBean entries for that date; the list setter turns any other
 * List type into an ArrayList.
 */
package com.normelor.bingo.ui.user.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The album photos of one date, one row group of the album list.
 */
public class DatePicBean {

    private String datetime;
    private List<PicBean> list;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public List<PicBean> getList() {
        return list;
    }

    /** Kept as an ArrayList: the album adapter casts the list to ArrayList. */
    public void setList(List<PicBean> list) {
        // Null and ArrayList values are stored as given and stay shared with the caller; any other
        // List, e.g. an Arrays.asList result, is copied.
        this.list = (list == null || list instanceof ArrayList) ? list : new ArrayList<PicBean>(list);
    }
}

/*
 * Extends the ListPage layout with an Event list of a second element type and a ViewurlInfo. Gson
 * fills all of them from JSON keys equal to the capitalized field names. Paging figures stay
 * strings, as in ListPage. Java serialization writes both lists and Viewurl, so their runtime
 * types must be serializable too.
 */
package com.normelor.bingo.net;

import com.normelor.bingo.ui.discover.bean.ViewurlInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 通用列表返回结果封装(包含event滚动条)
 */
public class MixedPage<T, M> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Total;
    private String Offset;
    private String Count;
    private String Lastmodified;
    private List<T> List;


    /**
     * Event and Viewurl stay null when the response omits them.
     */
    private List<M> Event;
    private ViewurlInfo Viewurl;

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getOffset() {
        return Offset;
    }

    public void setOffset(String offset) {
        Offset = offset;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public List<T> getList() {
        return List;
    }

    public void setList(List<T> list) {
        List = list;
    }

    public List<M> getEvent() {
        return Event;
    }

    public void setEvent(List<M> event) {
        Event = event;
    }

    public ViewurlInfo getViewurl() {
        return Viewurl;
    }

    public void setViewurl(ViewurlInfo viewurl) {
        Viewurl = viewurl;
    }

    public String getLastmodified() {
        return Lastmodified;
    }

    public void setLastmodified(String lastmodified) {
        Lastmodified = lastmodified;
    }

}

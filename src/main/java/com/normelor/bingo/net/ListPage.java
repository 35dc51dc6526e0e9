/*
 * Holds one page of a list response as parsed by Gson, whose default naming makes the capitalized
 * field names the JSON keys. Total, Offset and Count are kept as strings, so arithmetic on them
 * needs parsing first. Java serialization of a page also needs its list elements to be
 * serializable.
 */
package com.normelor.bingo.net;

import java.io.Serializable;
import java.util.List;

/**
 * 通用列表返回结果封装
 */
public class ListPage<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private String Total;
    private String Offset;
    private String Count;
    private String Lastmodified;
    private List<T> List;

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

    public String getLastmodified() {
        return Lastmodified;
    }

    public void setLastmodified(String lastmodified) {
        Lastmodified = lastmodified;
    }


}

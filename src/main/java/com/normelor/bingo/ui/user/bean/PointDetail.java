/*
 * Wraps the Incomelist list of PointDetailBean entries; the list is null until setIncomelist runs
 * and is stored as passed, not copied.
 */
package com.normelor.bingo.ui.user.bean;

import java.io.Serializable;
import java.util.List;

public class PointDetail implements Serializable {

    private List<PointDetailBean> Incomelist;

    public List<PointDetailBean> getIncomelist() {
        return Incomelist;
    }

    public void setIncomelist(List<PointDetailBean> incomelist) {
        Incomelist = incomelist;
    }
}

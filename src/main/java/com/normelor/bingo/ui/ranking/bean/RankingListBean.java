/*
 * Carries the ranking lists from one ranking response, with one List of RankingBean per named
 * board plus a general List field, each behind a plain getter and setter. Both presenters unwrap
 * it from the response and hand it to the view.
 */
package com.normelor.bingo.ui.ranking.bean;

import java.io.Serializable;
import java.util.List;

public class RankingListBean implements Serializable {
    private static final long serialVersionUID = 1324234L;
    /**
     * A list the response does not fill stays null, so check before iterating.
     */
    private List<RankingBean> Charmlist;//魅力榜
    private List<RankingBean> Moneylist;//富豪榜
    private List<RankingBean> Girllist;//女神榜
    private List<RankingBean> Boylist;//男神榜
    private List<RankingBean> Talentlist;//人气榜
    /**
     * Named List like the java.util.List type; field and type names live in separate namespaces,
     * so the declarations still compile.
     */
    private List<RankingBean> List;

    public List<RankingBean> getCharmlist() {
        return Charmlist;
    }

    public void setCharmlist(List<RankingBean> charmlist) {
        Charmlist = charmlist;
    }

    public List<RankingBean> getMoneylist() {
        return Moneylist;
    }

    public void setMoneylist(List<RankingBean> moneylist) {
        Moneylist = moneylist;
    }

    public List<RankingBean> getGirllist() {
        return Girllist;
    }

    public void setGirllist(List<RankingBean> girllist) {
        Girllist = girllist;
    }

    public List<RankingBean> getBoylist() {
        return Boylist;
    }

    public void setBoylist(List<RankingBean> boylist) {
        Boylist = boylist;
    }

    public List<RankingBean> getTalentlist() {
        return Talentlist;
    }

    public void setTalentlist(List<RankingBean> talentlist) {
        Talentlist = talentlist;
    }

    public List<RankingBean> getList() {
        return List;
    }

    public void setList(List<RankingBean> list) {
        List = list;
    }
}

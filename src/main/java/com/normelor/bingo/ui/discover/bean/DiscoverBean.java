/*
 * Holds one discover post: its text fields as strings, a single Videoinfo, a list of Picinfo
 * entries, the poster's Personinfo and an isMore flag. The accessors store and return references
 * as given, with no copying or validation. The explicit serialVersionUID keeps the serialized id
 * fixed, so fields can be added without breaking earlier serialized instances. Every non-transient
 * field's runtime type must itself be serializable for a post to serialize.
 */
package com.normelor.bingo.ui.discover.bean;

import java.io.Serializable;
import java.util.List;

public class DiscoverBean implements Serializable {

    private static final long serialVersionUID = -6725298792062908654L;
    private String Id;
    private String Title;
    private String Location;
    private String Likes;
    private String Reviews;
    private String Gifts;
    private String Datetime;
    private String Ttitle;
    private String Topicid;
    private Picinfo Videoinfo;//视频信息
    /**
     * The field shares its name with its element type; Java keeps field and type names apart, so
     * the declaration Picinfo Videoinfo above still names the type.
     */
    private List<Picinfo> Picinfo;
    /**
     * Typed as Personinfo although named Userinfo; the getter and setter keep the Userinfo name.
     */
    private Personinfo Userinfo;
    /**
     * Defaults to false; as a boolean property it is read through isMore() and written through
     * setMore, so JavaBeans tools see the property as "more".
     */
    private boolean isMore;

    public DiscoverBean() {
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getLikes() {
        return Likes;
    }

    public void setLikes(String likes) {
        Likes = likes;
    }

    public String getReviews() {
        return Reviews;
    }

    public void setReviews(String reviews) {
        Reviews = reviews;
    }

    public String getGifts() {
        return Gifts;
    }

    public void setGifts(String gifts) {
        Gifts = gifts;
    }

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    public String getTtitle() {
        return Ttitle;
    }

    public void setTtitle(String ttitle) {
        Ttitle = ttitle;
    }

    public String getTopicid() {
        return Topicid;
    }

    public void setTopicid(String topicid) {
        Topicid = topicid;
    }

    public Picinfo getVideoinfo() {
        return Videoinfo;
    }

    public void setVideoinfo(Picinfo videoinfo) {
        Videoinfo = videoinfo;
    }

    public List<Picinfo> getPicinfo() {
        return Picinfo;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getPicinfo.
     */
    public void setPicinfo(List<Picinfo> picinfo) {
        Picinfo = picinfo;
    }

    public Personinfo getUserinfo() {
        return Userinfo;
    }

    public void setUserinfo(Personinfo userinfo) {
        Userinfo = userinfo;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

}

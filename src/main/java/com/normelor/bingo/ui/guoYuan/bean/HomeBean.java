/*
 * Holds the whole home-screen response as Gson builds it in GuoYuanPresent.initData: one Viewurl
 * object plus lists of menu, recommended-user, video, liked-user and topic entries. Gson fills the
 * public fields directly, so each field name, capitalization included, is the JSON key it expects.
 * A key missing from the response leaves its field null rather than an empty list.
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable{
    public ViewurlBean Viewurl;
    public List<MenuBean> Menu;
    public List<RecommendBean> Recommend;
    public List<VideoBean> Video;
    public List<LikeuserBean> Likeuser;
    public List<TopicBean> Topic;

    public ViewurlBean getViewurl() {
        return Viewurl;
    }

    public void setViewurl(ViewurlBean viewurl) {
        Viewurl = viewurl;
    }

    public List<MenuBean> getMenu() {
        return Menu;
    }

    public void setMenu(List<MenuBean> menu) {
        Menu = menu;
    }

    public List<RecommendBean> getRecommend() {
        return Recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        Recommend = recommend;
    }

    public List<VideoBean> getVideo() {
        return Video;
    }

    public void setVideo(List<VideoBean> video) {
        Video = video;
    }

    public List<LikeuserBean> getLikeuser() {
        return Likeuser;
    }

    public void setLikeuser(List<LikeuserBean> likeuser) {
        Likeuser = likeuser;
    }

    public List<TopicBean> getTopic() {
        return Topic;
    }

    public void setTopic(List<TopicBean> topic) {
        Topic = topic;
    }
}

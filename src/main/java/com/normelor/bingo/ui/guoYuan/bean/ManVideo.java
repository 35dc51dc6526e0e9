package com.normelor.bingo.ui.guoYuan.bean;

import com.normelor.bingo.ui.discover.bean.Likeinfo;
import com.normelor.bingo.ui.discover.bean.Picinfo;
import java.io.Serializable;

/**
 * Video entry holding nested user and video objects that are null until set, so callers check
 * before reading them.
 */
public class ManVideo implements Serializable{

	private Likeinfo Userinfo;
	private Picinfo Videoinfo;
	/**
	 * Like and Likes are separate fields with separate accessors; changing one does not update the
	 * other.
	 */
	private String Like;
	/**
	 * Gifts is text, not a collection, and has no numeric check here.
	 */
	private String Gifts;
	private String Id;
	private String Title;
	private String Likes;
	/**
	 * @return the userinfo
	 */
	public Likeinfo getUserinfo() {
		return Userinfo;
	}
	/**
	 * @param userinfo the userinfo to set
	 */
	public void setUserinfo(Likeinfo userinfo) {
		Userinfo = userinfo;
	}
	/**
	 * @return the videoinfo
	 */
	public Picinfo getVideoinfo() {
		return Videoinfo;
	}
	/**
	 * @param videoinfo the videoinfo to set
	 */
	public void setVideoinfo(Picinfo videoinfo) {
		Videoinfo = videoinfo;
	}
	/**
	 * @return the like
	 */
	public String getLike() {
		return Like;
	}
	/**
	 * @param like the like to set
	 */
	public void setLike(String like) {
		Like = like;
	}
	/**
	 * @return the gifts
	 */
	public String getGifts() {
		return Gifts;
	}
	/**
	 * @param gifts the gifts to set
	 */
	public void setGifts(String gifts) {
		Gifts = gifts;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		Id = id;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return Title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		Title = title;
	}
	/**
	 * @return the likes
	 */
	public String getLikes() {
		return Likes;
	}
	/**
	 * @param likes the likes to set
	 */
	public void setLikes(String likes) {
		Likes = likes;
	}
}

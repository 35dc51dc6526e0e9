/*
 * Groups the lists that make up another response shape, which adds new-user entries to
 * recommendations, tasks, videos, topics and events. Each list reference is stored and returned as
 * given and is null until set.
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;
import java.util.List;

public class GmanInfo implements Serializable{
	
	private List<GuoRecommend> Recommend;  //轮播图展示信息
	
	private List<GuoTask> Task;
	
	private List<ManVideo> Video;
	
	private List<ManNewuser> Newuser;
	
	private List<ManTopic> Topic;
	
	private List<EvenInfo> Event;

	public List<GuoRecommend> getRecommend() {
		return Recommend;
	}

	public void setRecommend(List<GuoRecommend> recommend) {
		Recommend = recommend;
	}

	public List<GuoTask> getTask() {
		return Task;
	}

	public void setTask(List<GuoTask> task) {
		Task = task;
	}

	public List<ManVideo> getVideo() {
		return Video;
	}

	public void setVideo(List<ManVideo> video) {
		Video = video;
	}

	public List<ManNewuser> getNewuser() {
		return Newuser;
	}

	public void setNewuser(List<ManNewuser> newuser) {
		Newuser = newuser;
	}

	/**
	 * The accessors here are named getManTopic and setManTopic, unlike getTopic in GWomenInfo, so
	 * code reading topics from both types needs separate calls.
	 */
	public List<ManTopic> getManTopic() {
		return Topic;
	}

	public void setManTopic(List<ManTopic> topic) {
		Topic = topic;
	}

	public List<EvenInfo> getEvent() {
		return Event;
	}

	public void setEvent(List<EvenInfo> event) {
		Event = event;
	}

}

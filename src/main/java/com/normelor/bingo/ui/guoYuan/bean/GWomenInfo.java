/*
 * Groups the lists that make up one response shape: recommendations, tasks, events, videos and
 * topics. It stores and returns each list reference as given, so a list never set reads back as
 * null.
 */
package com.normelor.bingo.ui.guoYuan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape and any field change
 * breaks restoring older serialized data.
 */
public class GWomenInfo implements Serializable{
	
	private List<GuoRecommend> Recommend;  //轮播图展示信息
	
	private List<GuoTask> Task;
	
	private List<EvenInfo> Event;
	
	private List<ManVideo> Video;
	
	private List<ManTopic> Topic;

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

	public List<EvenInfo> getEvent() {
		return Event;
	}

	public void setEvent(List<EvenInfo> event) {
		Event = event;
	}

	public List<ManVideo> getVideo() {
		return Video;
	}

	public void setVideo(List<ManVideo> video) {
		Video = video;
	}

	public List<ManTopic> getTopic() {
		return Topic;
	}

	public void setTopic(List<ManTopic> topic) {
		Topic = topic;
	}
	
}

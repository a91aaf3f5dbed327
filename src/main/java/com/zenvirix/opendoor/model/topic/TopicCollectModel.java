/*
 * Plain data holder for one favourited video entry: the favourite record's id and time, the
 * video's id, title, content and thumbnail, and its course category name. Every value is a String,
 * including the favourite time, and each getter returns exactly what its setter last stored, or
 * null if it was never set.
 */
package com.zenvirix.opendoor.model.topic;

public class TopicCollectModel {
	/**
	 * 收藏id
	 */
	private String collect_id;
	/**
	 * 视频id
	 */
	private String topic_id;
	/**
	 * 视频标题
	 */
	private String topic_title;
	private String content;
	/**
	 * 课程分类名称
	 */
	private String topic_class_name;
	/**
	 * 收藏的时间
	 */
	private String collect_time;
	/**
	 * 视频缩略图
	 */
	private String thumb_img;
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTopic_class_name() {
		return topic_class_name;
	}
	
	public void setTopic_class_name(String topic_class_name) {
		this.topic_class_name = topic_class_name;
	}
	
	public String getCollect_time() {
		return collect_time;
	}
	
	public void setCollect_time(String collect_time) {
		this.collect_time = collect_time;
	}
	
	public String getThumb_img() {
		return thumb_img;
	}
	
	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
	
	public String getTopic_title() {
		return topic_title;
	}
	
	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}
	
	public String getCollect_id() {
		return collect_id;
	}
	
	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}
}

/*
 * Holds one topic entry with author, time, title, content, visit, praise and comment counts, and a
 * TopicGalleryModel list. Unlike TopicDetailModel it carries no comment list, and all scalars are
 * Strings.
 */
package com.zenvirix.opendoor.model.topic;

import java.util.ArrayList;

/**
 * 我发布的话题
 */
public class TopicPublishTopicListModel {

	private String topic_id;
	private String user_id;
	private String user_image;
	private String nick_name;
	private String publish_time;
	private String topic_title;
	private String topic_content;
	/**
	 * The counts are text; to add one, parse first: "9" becomes 9, plus one gives 10, and "10" is
	 * stored back.
	 */
	private String visit_count;
	/**
	 * is_praise is a separate String flag and does not change praise_count.
	 */
	private String is_praise;
	private String praise_count;
	private String comment_count;
	/**
	 * The getter and setter share one list object with the caller; null until set.
	 */
	private ArrayList<TopicGalleryModel> topic_gallery;

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getTopic_title() {
		return topic_title;
	}

	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}

	public String getTopic_content() {
		return topic_content;
	}

	public void setTopic_content(String topic_content) {
		this.topic_content = topic_content;
	}

	public String getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public ArrayList<TopicGalleryModel> getTopic_gallery() {
		return topic_gallery;
	}

	public void setTopic_gallery(ArrayList<TopicGalleryModel> topic_gallery) {
		this.topic_gallery = topic_gallery;
	}
}

/*
 * Holds one entry of a reply feed: comment, post and topic ids, author data, topic text, a praise
 * flag, commenter nickname, content, time, a thumbnail and nested UserReplyCommentListModel
 * comments. Every scalar is a String, and the class does no parsing.
 */
package com.zenvirix.opendoor.model.topic;

import java.util.ArrayList;

/**
 * 回复我的（评论或赞），is_praise 为 1 表示赞
 */
public class TopicReplyModel {

	/**
	 * comment_id, post_id and topic_id are kept independently; nothing here checks that they refer
	 * to the same thread.
	 */
	private String comment_id;
	private String post_id;
	private String topic_id;
	private String user_id;
	private String user_image;
	private String publish_user_name;
	private String topic_content;
	/**
	 * is_praise is text; test it with String equals rather than ==.
	 */
	private String is_praise;
	private String comment_nick_name;
	private String content;
	private String publish_time;
	/**
	 * thumb_img is a raw reference string, null until set.
	 */
	private String thumb_img;
	/**
	 * The getter and setter share the list object with the caller, so edits through either are
	 * seen by both.
	 */
	private ArrayList<UserReplyCommentListModel> comment_list;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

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

	public String getPublish_user_name() {
		return publish_user_name;
	}

	public void setPublish_user_name(String publish_user_name) {
		this.publish_user_name = publish_user_name;
	}

	public String getTopic_content() {
		return topic_content;
	}

	public void setTopic_content(String topic_content) {
		this.topic_content = topic_content;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getComment_nick_name() {
		return comment_nick_name;
	}

	public void setComment_nick_name(String comment_nick_name) {
		this.comment_nick_name = comment_nick_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public ArrayList<UserReplyCommentListModel> getComment_list() {
		return comment_list;
	}

	public void setComment_list(ArrayList<UserReplyCommentListModel> comment_list) {
		this.comment_list = comment_list;
	}
}

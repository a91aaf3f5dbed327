/*
 * Holds the data for one topic's detail view: author, time, title, link, collect and praise flags,
 * counts, share texts, gallery entries and comments. Gallery entries are TopicGalleryModel objects
 * and comments are TopicCommentListModel objects, each carrying its own reply list, so comments
 * nest two levels deep. Every field is a plain String or ArrayList with no checks.
 */
package com.zenvirix.opendoor.model.topic;

import java.util.ArrayList;

/**
 * 话题详情
 */
public class TopicDetailModel {

	private String topic_id;
	private String user_id;
	private String user_image;
	private String nick_name;
	private String publish_time;
	private String topic_title;
	private String link_url;
	/**
	 * is_collect and is_praise are text flags; compare them with String equals.
	 */
	private String is_collect;
	private String is_praise;
	private String praise_count;
	/**
	 * comment_count is separate from topic_comment_list; the model never derives one from the
	 * other, so a count of "20" can sit beside a list of 10 loaded comments.
	 */
	private String comment_count;
	/**
	 * The three share fields are stored separately from topic_title and link_url and are never
	 * filled from them.
	 */
	private String share_title;
	private String share_content;
	private String share_url;
	private ArrayList<TopicGalleryModel> topic_gallery;
	private ArrayList<TopicCommentListModel> topic_comment_list;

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

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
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

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	/**
	 * Returns the stored list, not a copy, or null if it was never set.
	 */
	public ArrayList<TopicGalleryModel> getTopic_gallery() {
		return topic_gallery;
	}

	public void setTopic_gallery(ArrayList<TopicGalleryModel> topic_gallery) {
		this.topic_gallery = topic_gallery;
	}

	public ArrayList<TopicCommentListModel> getTopic_comment_list() {
		return topic_comment_list;
	}

	public void setTopic_comment_list(ArrayList<TopicCommentListModel> topic_comment_list) {
		this.topic_comment_list = topic_comment_list;
	}
}

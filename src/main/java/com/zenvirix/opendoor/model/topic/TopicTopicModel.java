/*
 * Holds one topic list entry's id, title, image, author nickname, advert and top flags, and
 * praise, comment and visit counts, all Strings with plain accessors.
 */
package com.zenvirix.opendoor.model.topic;

/**
 * 话题列表项
 */
public class TopicTopicModel {

	private String topic_id;
	private String topic_title;
	private String topic_img;
	private String nick_name;
	/**
	 * is_advert and is_top are separate flags, so one entry can carry both; any ordering or
	 * styling by them happens outside this class.
	 */
	private String is_advert;
	private String is_top;
	/**
	 * The counts are text, so sorting on them unparsed compares characters: "100" sorts before
	 * "99".
	 */
	private String praise_count;
	private String comment_count;
	private String visit_count;

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTopic_title() {
		return topic_title;
	}

	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}

	public String getTopic_img() {
		return topic_img;
	}

	public void setTopic_img(String topic_img) {
		this.topic_img = topic_img;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getIs_advert() {
		return is_advert;
	}

	public void setIs_advert(String is_advert) {
		this.is_advert = is_advert;
	}

	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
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

	public String getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}
}

/*
 * Holds one comment on a topic: author id, avatar, nickname, text, time, praise flag and count,
 * plus its replies as TopicCommentReplyListModel items. All scalar values are Strings, so flags
 * and counts must be parsed or compared as text.
 */
package com.zenvirix.opendoor.model.topic;

import java.util.ArrayList;

/**
 * 话题的评论
 */
public class TopicCommentListModel {

	private String comment_id;
	private String user_id;
	private String user_image;
	private String nick_name;
	private String content;
	private String add_time;
	/**
	 * is_praise and praise_count are independent fields; changing one does not update the other,
	 * so code toggling a praise must set both.
	 */
	private String is_praise;
	private String praise_count;
	/**
	 * Null until set; the getter hands out the stored list itself, so adding a reply through it
	 * changes this comment.
	 */
	private ArrayList<TopicCommentReplyListModel> comment_reply_list;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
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

	public ArrayList<TopicCommentReplyListModel> getComment_reply_list() {
		return comment_reply_list;
	}

	public void setComment_reply_list(ArrayList<TopicCommentReplyListModel> comment_reply_list) {
		this.comment_reply_list = comment_reply_list;
	}
}

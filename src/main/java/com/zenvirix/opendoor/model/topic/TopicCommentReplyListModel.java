/*
 * Holds one reply's user_id and nick_name, a second pair puser_id and p_nick_name, and its
 * content, all Strings.
 */
package com.zenvirix.opendoor.model.topic;

/**
 * 评论下的回复
 */
public class TopicCommentReplyListModel {

	private String user_id;
	private String nick_name;
	/**
	 * The puser_id and p_nick_name pair is set apart from user_id and nick_name; nothing here
	 * keeps the id and name of either pair in step.
	 */
	private String puser_id;
	private String p_nick_name;
	private String content;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPuser_id() {
		return puser_id;
	}

	public void setPuser_id(String puser_id) {
		this.puser_id = puser_id;
	}

	public String getP_nick_name() {
		return p_nick_name;
	}

	public void setP_nick_name(String p_nick_name) {
		this.p_nick_name = p_nick_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

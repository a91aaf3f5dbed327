/*
 * Holds one comment's user_id, comment_nick_name, pcomment_nick_name and content, all Strings with
 * plain accessors.
 */
package com.zenvirix.opendoor.model.topic;

/**
 * 回复下的评论
 */
public class UserReplyCommentListModel {

	private String user_id;
	private String comment_nick_name;
	/**
	 * pcomment_nick_name is set apart from comment_nick_name, and no id is stored for it; user_id
	 * is the only id in this model.
	 */
	private String pcomment_nick_name;
	private String content;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getComment_nick_name() {
		return comment_nick_name;
	}

	public void setComment_nick_name(String comment_nick_name) {
		this.comment_nick_name = comment_nick_name;
	}

	public String getPcomment_nick_name() {
		return pcomment_nick_name;
	}

	public void setPcomment_nick_name(String pcomment_nick_name) {
		this.pcomment_nick_name = pcomment_nick_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

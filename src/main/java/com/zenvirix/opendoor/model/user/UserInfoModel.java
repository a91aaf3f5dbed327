/*
 * Holds profile fields: nickname, avatar, login name and two account codes, qq_code and
 * wei_xin_code, all Strings with plain accessors.
 */
package com.zenvirix.opendoor.model.user;

/**
 * 个人资料
 */
public class UserInfoModel {

	private String nick_name;
	private String head_img;
	private String login_name;
	/**
	 * qq_code and wei_xin_code are stored as given, with no format check, and stay null until set.
	 */
	private String qq_code;
	private String wei_xin_code;

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getQq_code() {
		return qq_code;
	}

	public void setQq_code(String qq_code) {
		this.qq_code = qq_code;
	}

	public String getWei_xin_code() {
		return wei_xin_code;
	}

	public void setWei_xin_code(String wei_xin_code) {
		this.wei_xin_code = wei_xin_code;
	}
}

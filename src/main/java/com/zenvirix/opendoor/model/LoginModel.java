/*
 * Carries ten String fields of user data through plain getters and setters, with no logic of its
 * own. The names use snake_case, so any code that reads or writes these fields by name depends on
 * their exact spelling, audit_sate included.
 */
package com.zenvirix.opendoor.model;

/**
 * 登录返回的用户信息，字段按名字存入配置
 */
public class LoginModel {

	/**
	 * Every field starts null and stays null until its setter runs, so any getter can return null.
	 */
	private String user_id;
	private String login_name;
	private String nick_name;
	private String head_img;
	private String unique_id;
	/**
	 * point, apply_state, audit_sate and role_type are held as text; compare them with String
	 * equals or parse them, never with ==.
	 */
	private String point;
	private String apply_state;
	private String audit_sate;
	private String customer_tel;
	private String role_type;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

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

	public String getUnique_id() {
		return unique_id;
	}

	public void setUnique_id(String unique_id) {
		this.unique_id = unique_id;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getApply_state() {
		return apply_state;
	}

	public void setApply_state(String apply_state) {
		this.apply_state = apply_state;
	}

	public String getAudit_sate() {
		return audit_sate;
	}

	public void setAudit_sate(String audit_sate) {
		this.audit_sate = audit_sate;
	}

	public String getCustomer_tel() {
		return customer_tel;
	}

	public void setCustomer_tel(String customer_tel) {
		this.customer_tel = customer_tel;
	}

	public String getRole_type() {
		return role_type;
	}

	public void setRole_type(String role_type) {
		this.role_type = role_type;
	}
}

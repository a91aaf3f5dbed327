/*
 * Holds one appointment entry's avatar, nickname, time, real name and phone, all Strings with
 * plain accessors.
 */
package com.zenvirix.opendoor.model.red;

/**
 * 红包预约记录
 */
public class RedAppointmentListModel {

	private String head_img;
	private String nick_name;
	/**
	 * add_time is kept as raw text; any date parsing or formatting happens outside this class.
	 */
	private String add_time;
	private String real_name;
	/**
	 * tel is stored unchecked and is null until set.
	 */
	private String tel;

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}

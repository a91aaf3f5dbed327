/*
 * Holds one message's id, title, time, state, type and link, all as Strings with plain accessors
 * and no checks.
 */
package com.zenvirix.opendoor.model;

/**
 * 系统消息，state 为 2 表示已读
 */
public class SystemModel {

	private String info_id;
	private String info_title;
	private String add_time;
	/**
	 * state is text, not a number, so a read check must compare Strings, for example
	 * "2".equals(state), rather than use == or numeric parsing without a null check.
	 */
	private String state;
	private String type;
	private String info_url;

	public String getInfo_id() {
		return info_id;
	}

	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}

	public String getInfo_title() {
		return info_title;
	}

	public void setInfo_title(String info_title) {
		this.info_title = info_title;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInfo_url() {
		return info_url;
	}

	public void setInfo_url(String info_url) {
		this.info_url = info_url;
	}
}

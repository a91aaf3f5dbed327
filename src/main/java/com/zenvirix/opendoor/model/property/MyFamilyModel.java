/*
 * Mutable record for one family member: avatar image, id, name, phone, and add and delete times.
 * All are plain strings with direct getters and setters.
 */
package com.zenvirix.opendoor.model.property;

public class MyFamilyModel {

	private String head_img;
	private String family_id;
	private String family_name;
	private String telphone;
	/**
	 * Both times are kept as unparsed strings, and no format or ordering between add and delete is
	 * checked.
	 */
	private String add_time;
	/**
	 * Stays null unless a value is set.
	 */
	private String del_time;

	public String getDel_time() {
		return del_time;
	}

	public void setDel_time(String del_time) {
		this.del_time = del_time;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getFamily_name() {
		return family_name;
	}

	public void setFamily_name(String family_name) {
		this.family_name = family_name;
	}

	public String getFamily_id() {
		return family_id;
	}

	public void setFamily_id(String family_id) {
		this.family_id = family_id;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
}

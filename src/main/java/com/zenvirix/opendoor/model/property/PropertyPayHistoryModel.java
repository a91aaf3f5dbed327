/*
 * One row of payment history: owner, category image and name, house number, payment id, time and
 * amount, plus a string field named pay_record_list. All fields are strings with plain accessors.
 */
package com.zenvirix.opendoor.model.property;

public class PropertyPayHistoryModel {

	/**
	 * Typed as a plain String, whereas PropertyPayModel's field of this name is a list of these
	 * rows.
	 */
	private String pay_record_list;
	private String owner_name;
	private String pay_class_img;
	private String pay_class_name;
	private String house_num;
	private String pay_id;
	/**
	 * The time is unparsed text, and no format is checked here.
	 */
	private String pay_time;
	/**
	 * The amount is text, so parse it before totalling rows.
	 */
	private String pay_money;

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public String getPay_record_list() {
		return pay_record_list;
	}

	public void setPay_record_list(String pay_record_list) {
		this.pay_record_list = pay_record_list;
	}

	public String getPay_class_img() {
		return pay_class_img;
	}

	public void setPay_class_img(String pay_class_img) {
		this.pay_class_img = pay_class_img;
	}

	public String getPay_class_name() {
		return pay_class_name;
	}

	public void setPay_class_name(String pay_class_name) {
		this.pay_class_name = pay_class_name;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getPay_money() {
		return pay_money;
	}

	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}

	public String getHouse_num() {
		return house_num;
	}

	public void setHouse_num(String house_num) {
		this.house_num = house_num;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

}

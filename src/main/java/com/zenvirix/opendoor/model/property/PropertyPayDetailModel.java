/*
 * Detailed view of one payment: community, house, owner, category image, id and serial number,
 * plus description, time, state, amount and type. All eleven fields are strings with direct
 * getters and setters and no checks.
 */
package com.zenvirix.opendoor.model.property;

public class PropertyPayDetailModel {

	private String residential_name;
	private String house_num;
	private String owner_name;
	private String pay_class_img;
	private String pay_id;
	private String pay_desc;
	/**
	 * The time stays unparsed text.
	 */
	private String pay_time;
	/**
	 * The serial number sits beside pay_id, with nothing linking the two.
	 */
	private String pay_sn;
	/**
	 * The state is raw text, and this class defines no allowed values.
	 */
	private String pay_state;
	/**
	 * The amount is a string, so callers must parse it before any arithmetic or comparison.
	 */
	private String pay_money;
	/**
	 * The type is stored as given and is independent of pay_state, so setting one never changes
	 * the other.
	 */
	private String pay_type;

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getResidential_name() {
		return residential_name;
	}

	public void setResidential_name(String residential_name) {
		this.residential_name = residential_name;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public String getPay_desc() {
		return pay_desc;
	}

	public void setPay_desc(String pay_desc) {
		this.pay_desc = pay_desc;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getPay_state() {
		return pay_state;
	}

	public void setPay_state(String pay_state) {
		this.pay_state = pay_state;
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

	public String getPay_class_img() {
		return pay_class_img;
	}

	public void setPay_class_img(String pay_class_img) {
		this.pay_class_img = pay_class_img;
	}

	public String getPay_sn() {
		return pay_sn;
	}

	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

}

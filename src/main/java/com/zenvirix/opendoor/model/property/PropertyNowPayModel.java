/*
 * One payment entry: community name, house number, owner, category image, payment id, time added,
 * amount and serial number. All are strings with plain accessors.
 */
package com.zenvirix.opendoor.model.property;

public class PropertyNowPayModel {

	private String residential_name;
	private String house_num;
	private String owner_name;
	/**
	 * Holds an image reference string for the payment category.
	 */
	private String pay_class_img;
	private String pay_id;
	/**
	 * The time is kept as unparsed text.
	 */
	private String add_time;
	/**
	 * The amount stays a string, so no rounding or currency handling happens here; parse it before
	 * summing.
	 */
	private String pay_money;
	/**
	 * The serial number is separate from pay_id, and nothing here keeps the two consistent.
	 */
	private String pay_sn;

	public String getPay_sn() {
		return pay_sn;
	}

	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public String getResidential_name() {
		return residential_name;
	}

	public void setResidential_name(String residential_name) {
		this.residential_name = residential_name;
	}

	public String getPay_class_img() {
		return pay_class_img;
	}

	public void setPay_class_img(String pay_class_img) {
		this.pay_class_img = pay_class_img;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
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

/*
 * Full property registration record: community name and id, certificate id, property name, house
 * number, owner, phone, address, ID-card number, front and back image paths, application state and
 * a rejection reason. Every field is a string with a plain getter and setter, so nothing enforces
 * that fields agree or are filled.
 */
package com.zenvirix.opendoor.model.property;

public class PropertyInfoModel {

	private String residential_name;
	private String residential_id;
	private String property_cert_id;
	private String property_name;
	private String house_num;
	private String telphone;
	private String owner_name;
	private String address;
	/**
	 * The identity number is held as text, with no length or checksum check applied here.
	 */
	private String idcard_no;
	/**
	 * The image fields hold whatever reference string is set, and this class does not load or
	 * check them.
	 */
	private String idcard_img;
	private String idcard_back_img;
	/**
	 * The application state is a raw string with no defined set of values in this class.
	 */
	private String apply_state;
	/**
	 * The reason is independent of apply_state, so setting one never clears or updates the other.
	 */
	private String no_pass_reason;

	public String getNo_pass_reason() {
		return no_pass_reason;
	}

	public void setNo_pass_reason(String no_pass_reason) {
		this.no_pass_reason = no_pass_reason;
	}

	public String getApply_state() {
		return apply_state;
	}

	public void setApply_state(String apply_state) {
		this.apply_state = apply_state;
	}

	public String getIdcard_back_img() {
		return idcard_back_img;
	}

	public void setIdcard_back_img(String idcard_back_img) {
		this.idcard_back_img = idcard_back_img;
	}

	public String getIdcard_img() {
		return idcard_img;
	}

	public void setIdcard_img(String idcard_img) {
		this.idcard_img = idcard_img;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIdcard_no() {
		return idcard_no;
	}

	public void setIdcard_no(String idcard_no) {
		this.idcard_no = idcard_no;
	}

	public String getHouse_num() {
		return house_num;
	}

	public void setHouse_num(String house_num) {
		this.house_num = house_num;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public String getResidential_id() {
		return residential_id;
	}

	public void setResidential_id(String residential_id) {
		this.residential_id = residential_id;
	}

	public String getProperty_name() {
		return property_name;
	}

	public void setProperty_name(String property_name) {
		this.property_name = property_name;
	}

	public String getResidential_name() {
		return residential_name;
	}

	public void setResidential_name(String residential_name) {
		this.residential_name = residential_name;
	}

	public String getProperty_cert_id() {
		return property_cert_id;
	}

	public void setProperty_cert_id(String property_cert_id) {
		this.property_cert_id = property_cert_id;
	}

}

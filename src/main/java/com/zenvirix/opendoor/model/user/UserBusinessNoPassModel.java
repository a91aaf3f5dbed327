/*
 * Holds a merchant application's id, the applicant's identity and contact data, occupation,
 * address with coordinates, introduction and a no_pass_reason, all Strings with plain accessors.
 * The class keeps every value as given and checks none of them.
 */
package com.zenvirix.opendoor.model.user;

/**
 * 商家申请（未通过时回填）
 */
public class UserBusinessNoPassModel {

	private String merchant_apply_id;
	private String real_name;
	private String tel;
	/**
	 * sex and id_num are free text here; this class enforces no allowed values or number format.
	 */
	private String sex;
	private String id_num;
	private String occupation;
	private String address;
	private String address_detail;
	/**
	 * lat and lng are Strings that must be parsed, e.g. with Double.parseDouble, before use as
	 * coordinates, and they are not tied to address or address_detail.
	 */
	private String lat;
	private String lng;
	private String business_introduction;
	/**
	 * Null until set, like every other field here.
	 */
	private String no_pass_reason;

	public String getMerchant_apply_id() {
		return merchant_apply_id;
	}

	public void setMerchant_apply_id(String merchant_apply_id) {
		this.merchant_apply_id = merchant_apply_id;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getId_num() {
		return id_num;
	}

	public void setId_num(String id_num) {
		this.id_num = id_num;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getBusiness_introduction() {
		return business_introduction;
	}

	public void setBusiness_introduction(String business_introduction) {
		this.business_introduction = business_introduction;
	}

	public String getNo_pass_reason() {
		return no_pass_reason;
	}

	public void setNo_pass_reason(String no_pass_reason) {
		this.no_pass_reason = no_pass_reason;
	}
}

/*
 * Represents one row of an apply list as ten String fields with plain accessors; no method
 * derives, checks or formats any value.
 */
package com.zenvirix.opendoor.model.red;

public class RedApplyListModel {

	private String red_advert_apply_id;
	
	private String apply_sn;
	
	/**
	 * total_amount is text, so sums or comparisons need parsing first; compared as text, "100"
	 * sorts before "20".
	 */
	private String total_amount;
	
	private String advert_title;
	
	private String real_name;
	
	private String tel;
	
	/**
	 * Nothing keeps apply_state and apply_state_name in step, since setting one never updates the
	 * other, so both must be set together when the state changes.
	 */
	private String apply_state;
	
	/**
	 * add_time is an unparsed String with no enforced format, so any date parsing and its failures
	 * belong to the caller.
	 */
	private String add_time;
	
	private String apply_state_name;

	private String contract_url;
	
	public String getContract_url() {
		return contract_url;
	}

	public void setContract_url(String contract_url) {
		this.contract_url = contract_url;
	}

	public String getApply_state_name() {
		return apply_state_name;
	}

	public void setApply_state_name(String apply_state_name) {
		this.apply_state_name = apply_state_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getApply_state() {
		return apply_state;
	}

	public void setApply_state(String apply_state) {
		this.apply_state = apply_state;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getAdvert_title() {
		return advert_title;
	}

	public void setAdvert_title(String advert_title) {
		this.advert_title = advert_title;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getApply_sn() {
		return apply_sn;
	}

	public void setApply_sn(String apply_sn) {
		this.apply_sn = apply_sn;
	}

	public String getRed_advert_apply_id() {
		return red_advert_apply_id;
	}

	public void setRed_advert_apply_id(String red_advert_apply_id) {
		this.red_advert_apply_id = red_advert_apply_id;
	}
	
}

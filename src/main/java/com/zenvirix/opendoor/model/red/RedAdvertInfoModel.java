/*
 * Carries the full description of one red advert as twenty String fields with matching getters and
 * setters, covering identity, text, location, counters, the is_ fields, share text, a detail link
 * and a phone number. No method checks, converts or defaults a value, so any field a populating
 * step leaves out stays null.
 */
package com.zenvirix.opendoor.model.red;

public class RedAdvertInfoModel {

	private String red_id;

	private String user_id;

	private String red_advert_title;

	private String red_advert_content;

	private String red_advert_labels;

	private String red_advert_desc;

	/**
	 * Coordinates are kept as text, so code that maps them must parse both lat and lng and deal
	 * with null or non-numeric values itself, since nothing here checks them.
	 */
	private String lat;

	private String lng;

	private String address_detail;

	/**
	 * visit_num and receive_num are Strings too, so arithmetic or ordering needs parsing first;
	 * compared as text, "10" sorts before "9".
	 */
	private String visit_num;

	private String browse_time;

	private String receive_num;

	/**
	 * The is_ fields are stored exactly as received and never turned into booleans, so readers
	 * must compare the string values and treat null as a separate case.
	 */
	private String is_collect;

	private String is_receive;

	private String share_title;

	/**
	 * share_title, share_content and share_url are only stored and read back; nothing here builds
	 * or joins them.
	 */
	private String share_content;

	private String share_url;

	private String detail_url;

	private String is_appointment;

	private String telphone;


	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getIs_appointment() {
		return is_appointment;
	}

	public void setIs_appointment(String is_appointment) {
		this.is_appointment = is_appointment;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getIs_receive() {
		return is_receive;
	}

	public void setIs_receive(String is_receive) {
		this.is_receive = is_receive;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getReceive_num() {
		return receive_num;
	}

	public void setReceive_num(String receive_num) {
		this.receive_num = receive_num;
	}

	public String getBrowse_time() {
		return browse_time;
	}

	public void setBrowse_time(String browse_time) {
		this.browse_time = browse_time;
	}

	public String getVisit_num() {
		return visit_num;
	}

	public void setVisit_num(String visit_num) {
		this.visit_num = visit_num;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getRed_advert_desc() {
		return red_advert_desc;
	}

	public void setRed_advert_desc(String red_advert_desc) {
		this.red_advert_desc = red_advert_desc;
	}

	public String getRed_advert_labels() {
		return red_advert_labels;
	}

	public void setRed_advert_labels(String red_advert_labels) {
		this.red_advert_labels = red_advert_labels;
	}

	public String getRed_advert_content() {
		return red_advert_content;
	}

	public void setRed_advert_content(String red_advert_content) {
		this.red_advert_content = red_advert_content;
	}

	public String getRed_advert_title() {
		return red_advert_title;
	}

	public void setRed_advert_title(String red_advert_title) {
		this.red_advert_title = red_advert_title;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRed_id() {
		return red_id;
	}

	public void setRed_id(String red_id) {
		this.red_id = red_id;
	}

}

/*
 * Mutable holder for one advertisement entry, with six string fields, plain getters and setters,
 * and no validation. MainInfoModel keeps a list of these in its advert_list field.
 */
package com.zenvirix.opendoor.model;

public class AdModel {

	private String advert_id;
	private String advert_title;
	private String big_img;
	/**
	 * The type code is stored as raw text, with no parsing or range check here.
	 */
	private String advert_type;
	private String key_id;
	/**
	 * Stored exactly as given, so the getter returns null until a value is set.
	 */
	private String link_url;

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getKey_id() {
		return key_id;
	}

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}

	public String getAdvert_type() {
		return advert_type;
	}

	public void setAdvert_type(String advert_type) {
		this.advert_type = advert_type;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getAdvert_title() {
		return advert_title;
	}

	public void setAdvert_title(String advert_title) {
		this.advert_title = advert_title;
	}

	public String getAdvert_id() {
		return advert_id;
	}

	public void setAdvert_id(String advert_id) {
		this.advert_id = advert_id;
	}

}

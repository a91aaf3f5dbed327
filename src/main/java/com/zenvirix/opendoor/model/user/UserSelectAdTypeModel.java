/*
 * Plain data holder for one advertising industry entry, an id and a display name, both strings
 * that are read and written only through the getters and setters.
 */
package com.zenvirix.opendoor.model.user;

/**
 * 广告行业
 */
public class UserSelectAdTypeModel {

	private String industry_id;
	private String industry_name;

	public String getIndustry_id() {
		return industry_id;
	}

	public void setIndustry_id(String industry_id) {
		this.industry_id = industry_id;
	}

	public String getIndustry_name() {
		return industry_name;
	}

	public void setIndustry_name(String industry_name) {
		this.industry_name = industry_name;
	}
}

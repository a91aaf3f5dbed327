/*
 * Pairs a residential name with its phone number, both Strings; telphone is kept exactly as given,
 * with no format check.
 */
package com.zenvirix.opendoor.model.property;

/**
 * 物业电话
 */
public class PropertyPhoneModel {

	private String residential_name;
	private String telphone;

	public String getResidential_name() {
		return residential_name;
	}

	public void setResidential_name(String residential_name) {
		this.residential_name = residential_name;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
}

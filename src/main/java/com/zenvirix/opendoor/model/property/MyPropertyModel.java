/*
 * Summary of one property: community name, owner, house number, certificate id and an application
 * state. All are stored as strings with no validation.
 */
package com.zenvirix.opendoor.model.property;

public class MyPropertyModel {

	private String residential_name;
	private String owner_name;
	private String house_num;
	/**
	 * The certificate id is kept as text.
	 */
	private String property_cert_id;
	/**
	 * The state is a raw string, and this class defines no allowed values, so any comparison
	 * happens wherever it is read.
	 */
	private String apply_state;

	public String getApply_state() {
		return apply_state;
	}

	public void setApply_state(String apply_state) {
		this.apply_state = apply_state;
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

	public String getHouse_num() {
		return house_num;
	}

	public void setHouse_num(String house_num) {
		this.house_num = house_num;
	}

	public String getProperty_cert_id() {
		return property_cert_id;
	}

	public void setProperty_cert_id(String property_cert_id) {
		this.property_cert_id = property_cert_id;
	}

}

/*
 * Mutable holder for a residential community entry: display name, address and id, all stored as
 * strings with plain accessors and no checks.
 */
package com.zenvirix.opendoor.model.main;

public class MainCommunityModel {

	private String residential_name;
	private String address;
	/**
	 * The identifier is kept as text and is not parsed as a number.
	 */
	private String residential_id;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getResidential_name() {
		return residential_name;
	}

	public void setResidential_name(String residential_name) {
		this.residential_name = residential_name;
	}

	public String getResidential_id() {
		return residential_id;
	}

	public void setResidential_id(String residential_id) {
		this.residential_id = residential_id;
	}

}

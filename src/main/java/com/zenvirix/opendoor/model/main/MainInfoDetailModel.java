/*
 * Pairs a residential community with one door, each by name and id, as four independent string
 * fields. MainInfoModel holds one instance in its defult_model field.
 */
package com.zenvirix.opendoor.model.main;

public class MainInfoDetailModel {
	private String residential_name;
	private String residential_id;
	private String door_name;
	/**
	 * Nothing ties this id to residential_id, and the setters accept any value, including null.
	 */
	private String door_id;

	public String getDoor_name() {
		return door_name;
	}

	public void setDoor_name(String door_name) {
		this.door_name = door_name;
	}

	public String getResidential_name() {
		return residential_name;
	}

	public void setResidential_name(String residential_name) {
		this.residential_name = residential_name;
	}

	public String getDoor_id() {
		return door_id;
	}

	public void setDoor_id(String door_id) {
		this.door_id = door_id;
	}

	public String getResidential_id() {
		return residential_id;
	}

	public void setResidential_id(String residential_id) {
		this.residential_id = residential_id;
	}
}

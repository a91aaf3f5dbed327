/*
 * One door-opening record: record id, community and door names, and the time added, kept as four
 * plain strings with direct accessors.
 */
package com.zenvirix.opendoor.model.property;

public class OpenDoorHistoryModel {

	private String record_id;
	private String residential_name;
	private String door_name;
	/**
	 * The time is stored as an unparsed string, and no format is checked here.
	 */
	private String add_time;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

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

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

}

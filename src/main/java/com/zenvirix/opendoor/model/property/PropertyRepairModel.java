/*
 * One repair request: id, category name, description, time added and address, each a plain string
 * with a direct getter and setter.
 */
package com.zenvirix.opendoor.model.property;

public class PropertyRepairModel {
	private String repair_id;
	/**
	 * Holds only the category name, not its id; PropertyRepairTypeModel carries both.
	 */
	private String repair_class_name;
	private String repair_desc;
	/**
	 * The time stays an unparsed string, and no format is checked here.
	 */
	private String add_time;
	private String address;

	public String getRepair_class_name() {
		return repair_class_name;
	}

	public void setRepair_class_name(String repair_class_name) {
		this.repair_class_name = repair_class_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getRepair_desc() {
		return repair_desc;
	}

	public void setRepair_desc(String repair_desc) {
		this.repair_desc = repair_desc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRepair_id() {
		return repair_id;
	}

	public void setRepair_id(String repair_id) {
		this.repair_id = repair_id;
	}
}

/*
 * Repair category holding a name and an id, also exposed through BaseStringListener so that code
 * written against that interface can read it.
 */
package com.zenvirix.opendoor.model.property;

import com.zenvirix.opendoor.imp.BaseStringListener;

public class PropertyRepairTypeModel implements BaseStringListener{

	private String repair_class_name;
	private String repair_class_id;

	public String getRepair_class_name() {
		return repair_class_name;
	}

	public void setRepair_class_name(String repair_class_name) {
		this.repair_class_name = repair_class_name;
	}

	public String getRepair_class_id() {
		return repair_class_id;
	}

	public void setRepair_class_id(String repair_class_id) {
		this.repair_class_id = repair_class_id;
	}

	/**
	 * getId and getName return the same fields as getRepair_class_id and getRepair_class_name, so
	 * the setters change both views at once.
	 */
	@Override
	public String getId() {
		return repair_class_id;
	}

	@Override
	public String getName() {
		return repair_class_name;
	}
	
	
}

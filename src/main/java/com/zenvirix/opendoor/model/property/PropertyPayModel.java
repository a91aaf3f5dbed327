/*
 * Groups payment history rows under one add time: a list of PropertyPayHistoryModel plus a time
 * string.
 */
package com.zenvirix.opendoor.model.property;

import java.util.ArrayList;

public class PropertyPayModel {

	/**
	 * Null until set; the setter stores the given list itself.
	 */
	private ArrayList<PropertyPayHistoryModel> pay_record_list;
	private String add_time;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public ArrayList<PropertyPayHistoryModel> getPay_record_list() {
		return pay_record_list;
	}

	public void setPay_record_list(
			ArrayList<PropertyPayHistoryModel> pay_record_list) {
		this.pay_record_list = pay_record_list;
	}

}

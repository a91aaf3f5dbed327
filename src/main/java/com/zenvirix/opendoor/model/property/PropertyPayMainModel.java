/*
 * Groups a community's name and id with the list of its payment categories, each a
 * PropertyPayTypeModel.
 */
package com.zenvirix.opendoor.model.property;

import java.util.ArrayList;

public class PropertyPayMainModel {

	private String residential_name;
	private String residential_id;
	/**
	 * The list reference is stored and returned as is, so changes made through the getter affect
	 * this object; it is null until set.
	 */
	private ArrayList<PropertyPayTypeModel> pay_class_list;

	public ArrayList<PropertyPayTypeModel> getPay_class_list() {
		return pay_class_list;
	}

	public void setPay_class_list(ArrayList<PropertyPayTypeModel> pay_class_list) {
		this.pay_class_list = pay_class_list;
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

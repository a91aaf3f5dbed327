/*
 * One payment category: image, display name and id, kept as strings. PropertyPayMainModel holds a
 * list of these.
 */
package com.zenvirix.opendoor.model.property;

public class PropertyPayTypeModel {

	private String pay_class_img;
	private String pay_class_name;
	/**
	 * The id is text, and nothing here checks that it is unique within a list.
	 */
	private String pay_class_id;

	public String getPay_class_img() {
		return pay_class_img;
	}

	public void setPay_class_img(String pay_class_img) {
		this.pay_class_img = pay_class_img;
	}

	public String getPay_class_name() {
		return pay_class_name;
	}

	public void setPay_class_name(String pay_class_name) {
		this.pay_class_name = pay_class_name;
	}

	public String getPay_class_id() {
		return pay_class_id;
	}

	public void setPay_class_id(String pay_class_id) {
		this.pay_class_id = pay_class_id;
	}

}

/*
 * Describes one door option by id, display name and image reference, all Strings set and read
 * through plain accessors with no validation.
 */
package com.zenvirix.opendoor.model.main;

/**
 * 小区的门禁
 */
public class MainChooseDoorModel {

	/**
	 * Null until set.
	 */
	private String door_id;
	private String door_name;
	private String class_img;

	public String getDoor_id() {
		return door_id;
	}

	public void setDoor_id(String door_id) {
		this.door_id = door_id;
	}

	public String getDoor_name() {
		return door_name;
	}

	public void setDoor_name(String door_name) {
		this.door_name = door_name;
	}

	public String getClass_img() {
		return class_img;
	}

	public void setClass_img(String class_img) {
		this.class_img = class_img;
	}
}

/*
 * Wraps a single label_name String with a getter and setter.
 */
package com.zenvirix.opendoor.model.red;

/**
 * 红包广告标签
 */
public class RedAdvertLabelListModel {

	private String label_name;

	public String getLabel_name() {
		return label_name;
	}

	public void setLabel_name(String label_name) {
		this.label_name = label_name;
	}
}

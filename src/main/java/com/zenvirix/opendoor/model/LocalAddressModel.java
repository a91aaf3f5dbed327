/*
 * Holds one located position as latitude, longitude and address text, all kept as Strings that
 * callers must parse if they need numbers.
 */
package com.zenvirix.opendoor.model;

/**
 * 定位地址信息
 */
public class LocalAddressModel {

	private String lat;
	private String lng;
	private String address;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}

/*
 * Data holder for the reply to an advert application: the application id and a warning text, both
 * strings.
 */
package com.zenvirix.opendoor.model.user;

public class UserAdSuccessModel {
	/**
	 * These fields have package-private access, so classes in this package can read them without
	 * the getters.
	 */
	String red_advert_apply_id;
	String warn;
	
	
	
	public String getWarn() {
		return warn;
	}



	public void setWarn(String warn) {
		this.warn = warn;
	}



	public UserAdSuccessModel() {
		super();
	}



	public String getRed_advert_apply_id() {
		return red_advert_apply_id;
	}



	public void setRed_advert_apply_id(String red_advert_apply_id) {
		this.red_advert_apply_id = red_advert_apply_id;
	}

	
}

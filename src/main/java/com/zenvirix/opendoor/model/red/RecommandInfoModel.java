/*
 * Holds a recommended image value paired with a red_id, as two String fields with plain getters
 * and setters and no checks.
 */
package com.zenvirix.opendoor.model.red;

public class RecommandInfoModel {

	private String recomend_img;
	
	private String red_id;

	public String getRecomend_img() {
		return recomend_img;
	}

	public void setRecomend_img(String recomend_img) {
		this.recomend_img = recomend_img;
	}

	public String getRed_id() {
		return red_id;
	}

	public void setRed_id(String red_id) {
		this.red_id = red_id;
	}
	
}

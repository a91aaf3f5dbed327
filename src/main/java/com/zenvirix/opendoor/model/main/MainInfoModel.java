/*
 * Aggregates a MainInfoDetailModel, a list of AdModel adverts and a count string into one holder
 * with plain accessors.
 */
package com.zenvirix.opendoor.model.main;

import com.albetia.hhbaseutils.imp.InstanceModel;
import com.zenvirix.opendoor.model.AdModel;

import java.util.ArrayList;

public class MainInfoModel {

	/**
	 * InstanceModel comes from the base utils library, and its handling of this field is defined
	 * there.
	 */
	@InstanceModel
	private MainInfoDetailModel defult_model;
	private ArrayList<AdModel> advert_list;
	/**
	 * The count stays text, so parse it before doing arithmetic.
	 */
	private String info_count;

	public String getInfo_count() {
		return info_count;
	}

	public void setInfo_count(String info_count) {
		this.info_count = info_count;
	}

	public MainInfoDetailModel getDefult_model() {
		return defult_model;
	}

	public void setDefult_model(MainInfoDetailModel defult_model) {
		this.defult_model = defult_model;
	}

	public ArrayList<AdModel> getAdvert_list() {
		return advert_list;
	}

	public void setAdvert_list(ArrayList<AdModel> advert_list) {
		this.advert_list = advert_list;
	}

}

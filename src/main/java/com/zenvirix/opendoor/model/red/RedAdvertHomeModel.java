/*
 * Groups the red advert home data: one recommendation object plus a list of ads and a list of red
 * entries, reached only through getters and setters.
 */
package com.zenvirix.opendoor.model.red;

import com.albetia.hhbaseutils.imp.InstanceModel;
import com.zenvirix.opendoor.model.AdModel;

import java.util.ArrayList;

public class RedAdvertHomeModel {

	@InstanceModel
	private RecommandInfoModel recommand_info;

	/**
	 * The getters return the same ArrayList references the setters stored, with no copy, so a
	 * caller that changes a returned list changes this model's state.
	 */
	private ArrayList<AdModel> advert_list;
	
	private ArrayList<RedListModel> red_list;

	public RecommandInfoModel getRecommand_info() {
		return recommand_info;
	}

	public void setRecommand_info(RecommandInfoModel recommand_info) {
		this.recommand_info = recommand_info;
	}

	public ArrayList<AdModel> getAdvert_list() {
		return advert_list;
	}

	public void setAdvert_list(ArrayList<AdModel> advert_list) {
		this.advert_list = advert_list;
	}

	public ArrayList<RedListModel> getRed_list() {
		return red_list;
	}

	public void setRed_list(ArrayList<RedListModel> red_list) {
		this.red_list = red_list;
	}

}

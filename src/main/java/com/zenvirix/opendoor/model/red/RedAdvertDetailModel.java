/*
 * Groups the parts of one red advert detail: a question object, an advert info object and a list
 * of gallery entries. Nothing here creates these values, so each field stays null until a setter
 * or populating code fills it.
 */
package com.zenvirix.opendoor.model.red;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

public class RedAdvertDetailModel {

	@InstanceModel
	private RedQuestionInfoModel red_question_info;
	@InstanceModel
	private RedAdvertInfoModel red_advert_info;
	
	private ArrayList<RedGalleryListModel> red_gallery_list;
	
	
	public RedQuestionInfoModel getRed_question_info() {
		return red_question_info;
	}

	public void setRed_question_info(RedQuestionInfoModel red_question_info) {
		this.red_question_info = red_question_info;
	}

	public RedAdvertInfoModel getRed_advert_info() {
		return red_advert_info;
	}

	public void setRed_advert_info(RedAdvertInfoModel red_advert_info) {
		this.red_advert_info = red_advert_info;
	}

	public ArrayList<RedGalleryListModel> getRed_gallery_list() {
		return red_gallery_list;
	}

	public void setRed_gallery_list(ArrayList<RedGalleryListModel> red_gallery_list) {
		this.red_gallery_list = red_gallery_list;
	}

}

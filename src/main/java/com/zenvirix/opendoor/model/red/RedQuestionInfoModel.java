/*
 * Groups a question id and title with its list of RedQuestionModel options.
 */
package com.zenvirix.opendoor.model.red;

import java.util.ArrayList;

/**
 * 红包问题及其选项
 */
public class RedQuestionInfoModel {

	private String red_question_id;
	private String question_title;
	/**
	 * Null until set; the getter returns and the setter stores the same ArrayList object, so a
	 * change through either reference shows up in this model.
	 */
	private ArrayList<RedQuestionModel> option_list;

	public String getRed_question_id() {
		return red_question_id;
	}

	public void setRed_question_id(String red_question_id) {
		this.red_question_id = red_question_id;
	}

	public String getQuestion_title() {
		return question_title;
	}

	public void setQuestion_title(String question_title) {
		this.question_title = question_title;
	}

	public ArrayList<RedQuestionModel> getOption_list() {
		return option_list;
	}

	public void setOption_list(ArrayList<RedQuestionModel> option_list) {
		this.option_list = option_list;
	}
}

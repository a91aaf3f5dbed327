/*
 * Holds the head image, company name, advert text and received amount shown for one answer, all as
 * Strings.
 */
package com.zenvirix.opendoor.model.red;

/**
 * 回答红包问题后的结果
 */
public class RedQuestionAnswerModel {

	private String head_img;
	private String company_name;
	private String advert_word;
	/**
	 * receive_amount is text, so arithmetic needs parsing first, and a value such as "0.50" keeps
	 * its trailing zero exactly as given.
	 */
	private String receive_amount;

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getAdvert_word() {
		return advert_word;
	}

	public void setAdvert_word(String advert_word) {
		this.advert_word = advert_word;
	}

	public String getReceive_amount() {
		return receive_amount;
	}

	public void setReceive_amount(String receive_amount) {
		this.receive_amount = receive_amount;
	}
}

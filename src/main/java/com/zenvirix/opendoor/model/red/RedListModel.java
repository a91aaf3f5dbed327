/*
 * Holds the summary of one red entry in a list: an id, a title, an image, two counts, a
 * percentage, a receive flag and a collect id, all Strings behind plain accessors.
 */
package com.zenvirix.opendoor.model.red;

public class RedListModel {

	private String red_id;
	private String red_advert_title;
	private String big_img;
	private String visit_num;
	private String receive_num;
	/**
	 * receive_percent is stored as given and never computed from receive_num here, and nothing
	 * keeps the two consistent, so updating one leaves the other unchanged.
	 */
	private String receive_percent;
	private String is_receive;
	/**
	 * collect_id has no tie to any other field; like the rest, it stays null until it is set.
	 */
	private String collect_id;
	
	
	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	public String getIs_receive() {
		return is_receive;
	}

	public void setIs_receive(String is_receive) {
		this.is_receive = is_receive;
	}

	public String getReceive_percent() {
		return receive_percent;
	}

	public void setReceive_percent(String receive_percent) {
		this.receive_percent = receive_percent;
	}

	public String getReceive_num() {
		return receive_num;
	}

	public void setReceive_num(String receive_num) {
		this.receive_num = receive_num;
	}

	public String getVisit_num() {
		return visit_num;
	}

	public void setVisit_num(String visit_num) {
		this.visit_num = visit_num;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getRed_advert_title() {
		return red_advert_title;
	}

	public void setRed_advert_title(String red_advert_title) {
		this.red_advert_title = red_advert_title;
	}

	public String getRed_id() {
		return red_id;
	}

	public void setRed_id(String red_id) {
		this.red_id = red_id;
	}
	
}

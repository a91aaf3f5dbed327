/*
 * Holds one receive record: an id, a head image, a nick name, an amount and an add time, all
 * Strings with getters and setters.
 */
package com.zenvirix.opendoor.model.red;

public class RedReceiveListModel {

	private String red_receive_id;
	
	private String head_img;
	
	private String nick_name;
	
	/**
	 * receive_amount is not numeric here, so a total over a list needs each value parsed, and the
	 * caller must handle null or malformed entries.
	 */
	private String receive_amount;
	
	private String add_time;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getReceive_amount() {
		return receive_amount;
	}

	public void setReceive_amount(String receive_amount) {
		this.receive_amount = receive_amount;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getRed_receive_id() {
		return red_receive_id;
	}

	public void setRed_receive_id(String red_receive_id) {
		this.red_receive_id = red_receive_id;
	}
	
}

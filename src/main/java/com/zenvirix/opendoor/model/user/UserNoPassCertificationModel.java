/*
 * Holds real_name, idnum, two idcard image references and no_pass_reason as Strings with plain
 * accessors.
 */
package com.zenvirix.opendoor.model.user;

/**
 * 实名认证（未通过时回填）
 */
public class UserNoPassCertificationModel {

	private String real_name;
	/**
	 * idnum is kept as text, so leading zeros and any letters survive unchanged.
	 */
	private String idnum;
	/**
	 * idcard_front and idcard_back are independent; setting one leaves the other null if it was
	 * never set.
	 */
	private String idcard_front;
	private String idcard_back;
	private String no_pass_reason;

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getIdnum() {
		return idnum;
	}

	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}

	public String getIdcard_front() {
		return idcard_front;
	}

	public void setIdcard_front(String idcard_front) {
		this.idcard_front = idcard_front;
	}

	public String getIdcard_back() {
		return idcard_back;
	}

	public void setIdcard_back(String idcard_back) {
		this.idcard_back = idcard_back;
	}

	public String getNo_pass_reason() {
		return no_pass_reason;
	}

	public void setNo_pass_reason(String no_pass_reason) {
		this.no_pass_reason = no_pass_reason;
	}
}

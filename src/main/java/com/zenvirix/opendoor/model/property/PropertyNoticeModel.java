/*
 * Holds one notice's id, the residential name it belongs to and its text, as Strings with plain
 * accessors and no checks.
 */
package com.zenvirix.opendoor.model.property;

/**
 * 物业公告
 */
public class PropertyNoticeModel {

	/**
	 * notice_id is a String, so sorting by it compares text: "10" comes before "9".
	 */
	private String notice_id;
	private String residential_name;
	private String notice_content;

	public String getNotice_id() {
		return notice_id;
	}

	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}

	public String getResidential_name() {
		return residential_name;
	}

	public void setResidential_name(String residential_name) {
		this.residential_name = residential_name;
	}

	public String getNotice_content() {
		return notice_content;
	}

	public void setNotice_content(String notice_content) {
		this.notice_content = notice_content;
	}
}

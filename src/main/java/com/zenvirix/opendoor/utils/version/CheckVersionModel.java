/*
 * Plain holder for six string fields with matching getters and setters, laid out like VersionModel
 * but without its conversion interface. Each getter returns the stored value as is and each setter
 * overwrites it, with no parsing, checks or defaults, so a field never set stays null and
 * numeric-looking values such as the version number stay text.
 */
package com.zenvirix.opendoor.utils.version;

public class CheckVersionModel {
	private String is_must_update;
	private String update_time;
	private String itunes_url;
	private String update_content;
	private String version_num;
	private String version_name;
	public String getIs_must_update() {
		return is_must_update;
	}
	public void setIs_must_update(String is_must_update) {
		this.is_must_update = is_must_update;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getItunes_url() {
		return itunes_url;
	}
	public void setItunes_url(String itunes_url) {
		this.itunes_url = itunes_url;
	}
	public String getUpdate_content() {
		return update_content;
	}
	public void setUpdate_content(String update_content) {
		this.update_content = update_content;
	}
	public String getVersion_num() {
		return version_num;
	}
	public void setVersion_num(String version_num) {
		this.version_num = version_num;
	}
	public String getVersion_name() {
		return version_name;
	}
	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}
	
}

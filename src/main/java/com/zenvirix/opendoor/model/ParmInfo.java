/*
 * Holds one account's openId, nickName, avatar and LoginType, and is Serializable so the whole
 * object can go through Java serialization.
 */
package com.zenvirix.opendoor.model;

import java.io.Serializable;

/**
 * 第三方登录返回的用户信息
 */
public class ParmInfo implements Serializable {

	private String openId;
	private String nickName;
	private String avatar;
	/**
	 * Serializing this object also writes type, so LoginType must be serializable too or writing
	 * fails.
	 */
	private LoginType type;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public LoginType getType() {
		return type;
	}

	public void setType(LoginType type) {
		this.type = type;
	}
}

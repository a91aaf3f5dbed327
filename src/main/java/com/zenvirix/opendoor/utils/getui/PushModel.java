/*
 * Serializable push message with type, title and content strings, so it can travel as an intent
 * extra from the push receiver to the dialog page.
 */
package com.zenvirix.opendoor.utils.getui;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushModel implements Serializable {

	private String type;
	private String title;
	private String content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Holds an option key and its content text as two Strings with plain accessors.
 */
package com.zenvirix.opendoor.model.red;

/**
 * 红包问题的一个选项
 */
public class RedQuestionModel {

	private String option;
	private String content;

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

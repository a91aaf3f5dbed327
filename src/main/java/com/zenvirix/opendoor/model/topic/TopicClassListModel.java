/*
 * Plain data holder for one course category, pairing its id with its display name, both kept as
 * strings exactly as set.
 */
package com.zenvirix.opendoor.model.topic;

public class TopicClassListModel {
	/**
	 * 课程分类id
	 */
	private String topic_class_id;
	/**
	 * 课程分类名称
	 */
	private String topic_class_name;
	
	public String getTopic_class_name() {
		return topic_class_name;
	}
	
	public void setTopic_class_name(String topic_class_name) {
		this.topic_class_name = topic_class_name;
	}

	public String getTopic_class_id() {
		return topic_class_id;
	}

	public void setTopic_class_id(String topic_class_id) {
		this.topic_class_id = topic_class_id;
	}
}

/*
 * Data holder for one picture in a course gallery, with three addresses for the same image at
 * different sizes. Through HHSmallBigImageImp it gives image-viewing code a common way to reach
 * the thumbnail, large and source addresses without knowing these field names.
 */
package com.zenvirix.opendoor.model.topic;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

public class TopicGalleryModel implements HHSmallBigImageImp {
	/**
	 * 教程图册id
	 */
	private String gallery_id;
	/**
	 * 专题课程图册略缩图地址
	 */
	private String topic_thumb_img;
	/**
	 * 大图地址
	 */
	private String topic_big_img;
	/**
	 * 原图地址
	 */
	private String topic_source_img;
	
	public String getTopic_big_img() {
		return topic_big_img;
	}

	public void setTopic_big_img(String topic_big_img) {
		this.topic_big_img = topic_big_img;
	}

	public String getTopic_source_img() {
		return topic_source_img;
	}

	public void setTopic_source_img(String topic_source_img) {
		this.topic_source_img = topic_source_img;
	}

	public String getTopic_thumb_img() {
		return topic_thumb_img;
	}

	public void setTopic_thumb_img(String topic_thumb_img) {
		this.topic_thumb_img = topic_thumb_img;
	}

	public String getGallery_id() {
		return gallery_id;
	}
	
	public void setGallery_id(String gallery_id) {
		this.gallery_id = gallery_id;
	}
	/**
	 * getDefaultImage and getThumbImage both return topic_thumb_img, so only the thumbnail, big
	 * and source getters map to distinct fields.
	 */
	@Override
	public String getDefaultImage() {
		return topic_thumb_img;
	}
	@Override
	public String getThumbImage() {
		return topic_thumb_img;
	}
	@Override
	public String getBigImage() {
		return topic_big_img;
	}
	@Override
	public String getSourceImage() {
		return topic_source_img;
	}
}

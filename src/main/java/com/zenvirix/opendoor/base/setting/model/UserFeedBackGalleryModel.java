/*
 * Feedback image entry with thumbnail, big and source paths. Only getBig_img belongs to
 * CommonGalleryImageImp, and addFeedback reads just that field, skipping placeholder entries and
 * compressing the rest before upload.
 */
package com.zenvirix.opendoor.base.setting.model;

import com.zenvirix.opendoor.base.setting.imp.CommonGalleryImageImp;

/**
 * 意见反馈的图片，big_img 为 add 表示添加按钮
 */
public class UserFeedBackGalleryModel implements CommonGalleryImageImp {

	private String thumb_img;
	private String big_img;
	private String source_img;

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}
}

/*
 * Gallery image record holding thumbnail, large and source image paths plus an id. They are
 * exposed both through plain getters and through the HHSmallBigImageImp methods, which read the
 * same fields directly.
 */
package com.zenvirix.opendoor.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

public class CommonGalleryModel implements HHSmallBigImageImp {

	private String big_img;
	private String source_img;
	private String thumb_img;

	private String gallery_id;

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

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getGallery_id() {
		return gallery_id;
	}

	public void setGallery_id(String gallery_id) {
		this.gallery_id = gallery_id;
	}

	/**
	 * The default image is the thumbnail field, so getDefaultImage and getThumbImage always return
	 * the same value.
	 */
	@Override
	public String getDefaultImage() {
		return thumb_img;
	}

	@Override
	public String getThumbImage() {
		return thumb_img;
	}

	@Override
	public String getBigImage() {
		return big_img;
	}

	@Override
	public String getSourceImage() {
		return source_img;
	}
}

/*
 * Describes one gallery entry and exposes it through HHSmallBigImageImp so that image-handling
 * code can use it.
 */
package com.zenvirix.opendoor.model.red;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

public class RedGalleryListModel implements HHSmallBigImageImp{

	private String gallery_id;

	private String big_img;

	private String video_url;

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getGallery_id() {
		return gallery_id;
	}

	public void setGallery_id(String gallery_id) {
		this.gallery_id = gallery_id;
	}

	/**
	 * All four interface getters return big_img, so the default, thumb, big and source images are
	 * the same string, and all four are null when big_img is; video_url and gallery_id play no
	 * part in them.
	 */
	@Override
	public String getDefaultImage() {
		return big_img;
	}

	@Override
	public String getThumbImage() {
		return big_img;
	}

	@Override
	public String getBigImage() {
		return big_img;
	}

	@Override
	public String getSourceImage() {
		return big_img;
	}
}

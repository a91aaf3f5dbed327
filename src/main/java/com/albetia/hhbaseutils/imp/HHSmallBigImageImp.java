/*
 * Supplies four image references for one picture: default, thumbnail, big and source.
 */
package com.albetia.hhbaseutils.imp;

/**
 * 有大小图的图片
 */
public interface HHSmallBigImageImp {
	/**
	 * 默认显示的图片
	 */
	String getDefaultImage();

	String getThumbImage();

	String getBigImage();

	String getSourceImage();
}

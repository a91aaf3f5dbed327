/*
 * Lets gallery lists read each entry's image path through one getter.
 */
package com.zenvirix.opendoor.base.setting.imp;

/**
 * 可选图片列表的图片，大图为"add"时表示添加按钮
 */
public interface CommonGalleryImageImp {
    String getBig_img();
}

/*
 * Serializable holder for one comment image: an id and thumb, source and big image references. It
 * is mapped onto HHSmallBigImageImp, where default and big both return comment_big_img and thumb
 * and source return their own fields. In the comment dialog, a big image of "-1" marks the add
 * tile, and being Serializable lets a list of these be put into a Bundle.
 */
package com.zenvirix.opendoor.base.comment;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

/**
 * 评论
 */
public class CommentGalleryListModel implements HHSmallBigImageImp, Serializable {
    /**
     * For picked photos only comment_big_img is set, and preview copies also fill
     * comment_thumb_img; the others stay null.
     */
    private String comment_gallery_id, comment_thumb_img, comment_source_img, comment_big_img;

    public String getComment_big_img() {
        return comment_big_img;
    }

    public void setComment_big_img(String comment_big_img) {
        this.comment_big_img = comment_big_img;
    }

    public String getComment_source_img() {
        return comment_source_img;
    }

    public void setComment_source_img(String comment_source_img) {
        this.comment_source_img = comment_source_img;
    }

    public String getComment_thumb_img() {
        return comment_thumb_img;
    }

    public void setComment_thumb_img(String comment_thumb_img) {
        this.comment_thumb_img = comment_thumb_img;
    }

    public String getComment_gallery_id() {
        return comment_gallery_id;
    }

    public void setComment_gallery_id(String comment_gallery_id) {
        this.comment_gallery_id = comment_gallery_id;
    }


    @Override
    public String getDefaultImage() {
        return comment_big_img;
    }

    @Override
    public String getThumbImage() {
        return comment_thumb_img;
    }

    @Override
    public String getBigImage() {
        return comment_big_img;
    }

    @Override
    public String getSourceImage() {
        return comment_source_img;
    }
}

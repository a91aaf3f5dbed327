/*
 * Immutable label and image resource id for one action. HHImageBrowerActivity shows each one as a
 * bottom button with the image above the text.
 */
package com.albetia.hhbaseutils.model;

/**
 * 浮动按钮展开后的一个操作
 */
public class HHFabActionModel {
    private final String text;
    private final int imageId;

    public HHFabActionModel(String text, int imageId) {
        this.text = text;
        this.imageId = imageId;
    }

    public String getText() {
        return text;
    }

    public int getImageId() {
        return imageId;
    }
}

/*
 * Immutable image and text resource ids that HHPageLayout shows for one load state in place of its
 * built-in view.
 */
package com.albetia.hhbaseutils.model;

/**
 * 某个加载状态显示的图片和文字
 */
public class HHLoadViewInfo {
    private final int imageId;
    private final int textId;

    /**
     * @param imageId 图片资源id，0为不显示
     * @param textId  文字字符串资源id
     */
    public HHLoadViewInfo(int imageId, int textId) {
        this.imageId = imageId;
        this.textId = textId;
    }

    public int getImageId() {
        return imageId;
    }

    public int getTextId() {
        return textId;
    }
}

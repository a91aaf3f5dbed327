package com.albetia.hhbaseutils.model;

/**
 * 分享窗口中的一个分享方式
 */
public class HHShareItemInfo {
    private final int imageId;
    private final int textId;
    /**
     * An arbitrary caller-chosen value; it is only carried here and never interpreted by this
     * class.
     */
    private final int shareType;
    private final int position;

    /**
     * @param imageId   图标资源id
     * @param textId    名称字符串资源id
     * @param shareType 分享方式，分享结束时回传
     * @param position  在分享窗口中的位置
     */
    public HHShareItemInfo(int imageId, int textId, int shareType, int position) {
        this.imageId = imageId;
        this.textId = textId;
        this.shareType = shareType;
        this.position = position;
    }
}

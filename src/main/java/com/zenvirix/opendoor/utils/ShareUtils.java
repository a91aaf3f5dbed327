/*
 * Builds the table of share targets and the content to share, filling any blank input with
 * defaults from resources.
 */
package com.zenvirix.opendoor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.zenvirix.opendoor.R;

import java.util.HashMap;

public class ShareUtils {

	/**
	 * 初始化分享方式
	 * @return
	 * 
	 */
	public static HashMap<Integer, HHShareItemInfo> initShareItemInfo() {
		// Keys 0 and 1 hold the items built from the hh_share_wx and hh_share_wx_timeline
		// drawables, with their matching share strings.
		HashMap<Integer, HHShareItemInfo> shareItemInfos = new HashMap<Integer, HHShareItemInfo>();
		HHShareItemInfo wx = new HHShareItemInfo(R.drawable.hh_share_wx, R.string.share_wx, 0, 0);
		HHShareItemInfo timeline = new HHShareItemInfo(R.drawable.hh_share_wx_timeline, R.string.share_wx_timeline, 1, 1);

		shareItemInfos.put(0, wx);
		shareItemInfos.put(1, timeline);
		
		return shareItemInfos;
	}

	public static HHShareModel initShareModel(Context mContext, String title, String desc, String linkUrl, String imgUrl,
			Bitmap bitmap) {
		HHShareModel mShareModel = new HHShareModel();
		mShareModel.setTitle(TextUtils.isEmpty(title) ? mContext.getString(R.string.app_name) : title);
		mShareModel.setDescription(TextUtils.isEmpty(desc) ? mContext.getString(R.string.share_desc) : desc);
		mShareModel.setLinkUrl(TextUtils.isEmpty(linkUrl) ? mContext.getString(R.string.share_link_url) : linkUrl);
		// Example: a null title gives the app_name string. An image URL and a bitmap may both be
		// set; the bundled share_logo is decoded as the thumbnail only when neither is given.
		if (!TextUtils.isEmpty(imgUrl)) {
			mShareModel.setImageUrl(imgUrl);
		}
		if (bitmap != null) {
			mShareModel.setThumpBitmap(bitmap);
		}

		if (TextUtils.isEmpty(imgUrl) && bitmap == null) {
			mShareModel.setThumpBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_logo));
		}
		
		return mShareModel;
	}

}

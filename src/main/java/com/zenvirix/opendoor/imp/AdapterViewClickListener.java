package com.zenvirix.opendoor.imp;

import android.view.View;

/**
 * 界面点击的ClickListen
 * 
 */
public interface AdapterViewClickListener {

	/**
	 * 点击的回调方法
	 * 
	 * @param viewId
	 * @param object
	 */
	public void adapterViewClick(int viewId, View object);
}

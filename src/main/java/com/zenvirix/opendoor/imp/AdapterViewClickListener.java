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
	 * @param position
	 * @param view
	 */
	public void adapterViewClick(int position, View view);
}

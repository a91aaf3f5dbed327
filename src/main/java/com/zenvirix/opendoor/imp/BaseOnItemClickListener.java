/*
 * Callback interface reporting only the index of a clicked item, nothing else.
 */
package com.zenvirix.opendoor.imp;

/**
 * 基类，用于返回点击,然后告知position
 * 
 */
public interface BaseOnItemClickListener {

	public void onItemClicked(int position);
}

package com.zenvirix.opendoor.imp;

/**
 * 滚动到顶部的返回接口
 * 
 */
public interface OnScrollTop {

	/**
	 * 滚动返回的接口
	 * 
	 * @param ret
	 */
	public void returnTop(boolean ret);
}

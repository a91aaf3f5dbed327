/*
 * Hands a fixed root view to a SnapPageLayout and reports its top state from the latest returnTop
 * call; it never reports being at the bottom.
 */
package com.zenvirix.opendoor.view;

import android.content.Context;
import android.view.View;

import com.zenvirix.opendoor.imp.OnScrollTop;

public class ProductContentPage implements SnapPageLayout.SnapPage, OnScrollTop {
	private View rootView = null;
	/**
	 * Stays false until returnTop is first called.
	 */
	private boolean top;

	public ProductContentPage(Context context, View rootView) {
		super();
		this.rootView = rootView;
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		return top;
	}

	@Override
	public boolean isAtBottom() {
		return false;
	}

	@Override
	public void returnTop(boolean isTop) {
		top = isTop;
	}

}

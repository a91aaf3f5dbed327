/*
 * Selection callback passing position, id, name and a FilterTextViewAdapter instance together.
 */
package com.zenvirix.opendoor.imp;

import com.zenvirix.opendoor.adapter.FilterTextViewAdapter;

public interface OnItemChooseCilckListener {
	public void OnItemCilckListener(int position, String id, String name,
			FilterTextViewAdapter adapter);
}

/*
 * Callback reporting a clicked item's position, a separate type from BaseOnItemClickListener with
 * the same shape.
 */
package com.zenvirix.opendoor.imp;

public interface OnItemClickListenerForPop {
	public void onItemClicked(int position);
}

/*
 * Callback for a send action, delivering its data packed in an Android Bundle.
 */
package com.zenvirix.opendoor.imp;

import android.os.Bundle;

public interface OnSendClickListener {

	public void onSendClick(Bundle bundle);
}

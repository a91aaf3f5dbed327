/*
 * Browser screen built on BaseBrowerActivity, overriding getUrlInThread to return null.
 */
package com.zenvirix.opendoor.ui;

import com.zenvirix.opendoor.base.BaseBrowerActivity;

public class BrowerActivity extends BaseBrowerActivity {

	@Override
	protected String getUrlInThread() {
		return null;
	}
}

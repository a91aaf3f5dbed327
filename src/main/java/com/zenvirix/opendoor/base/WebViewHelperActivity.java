/*
 * Web page whose URL is looked up through SystemDataManager from the "helper_id" intent extra,
 * with the bottom web tool bar hidden.
 */
package com.zenvirix.opendoor.base;

import android.view.View;

import com.zenvirix.opendoor.data.SystemDataManager;

public class WebViewHelperActivity extends BaseBrowerActivity{

    @Override
    protected String getUrlInThread() {
        return SystemDataManager.getUrl(getIntent().getStringExtra("helper_id"));
    }

    @Override
    public void initValues() {
        super.initValues();
        getWebBottomToolLayout().setVisibility(View.GONE);
    }
}

/*
 * Web page screen that works out its URL on a worker thread before the WebView loads it.
 * onPageLoad runs getUrlInThread on a new thread, stores the chosen address in url and sends
 * GET_URL. processHandlerMsg then sets the load state to failed for an empty url and to success
 * otherwise. initValues loads url into the WebView built by initView. initView also adds a bar of
 * three buttons below the content, and each button's tag selects its action in onClick.
 */
package com.zenvirix.opendoor.base;

import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;

/**
 * 网页页面：extra "title"为标题；getUrlInThread返回null时打开extra "url"，
 * 否则把它当作服务器返回的json，打开其中result的link_url；底部有后退、前进、刷新
 */
public abstract class BaseBrowerActivity extends HHBaseDataActivity implements View.OnClickListener {
    /**
     * Id of the message sent once url is known; processHandlerMsg does not check which id it
     * receives.
     */
    private static final int GET_URL = 0;
    private WebView webView;
    private LinearLayout toolLayout;
    /**
     * Written on the worker thread, then read after the handler message arrives.
     */
    private String url;

    /**
     * 在子线程中获取网址
     */
    protected abstract String getUrlInThread();

    @Override
    public boolean initOnCreate() {
        setPageTitle(getIntent().getStringExtra("title"));
        return false;
    }

    @Override
    public void onPageLoad() {
        new Thread() {
            @Override
            public void run() {
                String result = getUrlInThread();
                url = result == null ? getIntent().getStringExtra("url") : JsonParse.getResult(result, "result", "link_url");
                // Passes control back to processHandlerMsg through the handler.
                sendHandlerMessage(GET_URL);
            }
        }.start();
    }

    @Override
    public View initView() {
        webView = new WebView(getPageContext());
        // JavaScript is on, and a plain WebViewClient makes links open inside this WebView rather
        // than in an external browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        toolLayout = new LinearLayout(getPageContext());
        int[] textIds = {R.string.appcls_web_back, R.string.appcls_web_forward, R.string.appcls_web_refresh};
        for (int i = 0; i < textIds.length; i++) {
            TextView textView = new TextView(getPageContext());
            // onClick switches on this index tag: 0 goes back, 1 goes forward, 2 reloads.
            textView.setTag(i);
            textView.setText(textIds[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, HHDensityUtils.dip2px(getPageContext(), 12), 0, HHDensityUtils.dip2px(getPageContext(), 12));
            textView.setOnClickListener(this);
            // Zero width with weight 1 splits the bar into three equal parts.
            toolLayout.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        getBaseBottomLayout().addView(toolLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return webView;
    }

    @Override
    public void initValues() {
        webView.loadUrl(url);
    }

    @Override
    public void initListeners() {
    }

    /**
     * 底部的工具栏
     */
    protected LinearLayout getWebBottomToolLayout() {
        return toolLayout;
    }

    @Override
    public void onClick(View v) {
        // Any tag other than 0 or 1 reloads.
        switch ((int) v.getTag()) {
            case 0:
                webView.goBack();
                break;
            case 1:
                webView.goForward();
                break;
            default:
                webView.reload();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Only emptiness is checked, so null or "" fails and any other text counts as success.
        changeLoadState(TextUtils.isEmpty(url) ? HHLoadState.FAILED : HHLoadState.SUCCESS);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before super runs; the null check covers a screen destroyed before
        // initView ran.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

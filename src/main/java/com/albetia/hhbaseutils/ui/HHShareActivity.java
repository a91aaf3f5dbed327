/*
 * Base screen that shares a web page through the WX API and reports the outcome to the subclass.
 * showShareWindow offers two choices, and the chosen index becomes the platform passed to share.
 * share stores the platform in sharePlatform and sends a webpage request. The result comes back as
 * a broadcast to a receiver registered from onCreate to onDestroy. The receiver maps the action to
 * a type code and reports it together with the stored platform.
 */
package com.albetia.hhbaseutils.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 可以分享的页面：showShareWindow选择分享到微信好友或朋友圈，
 * 微信返回的结果（WXEntryActivity的广播）交给onShareFinishListener
 */
public abstract class HHShareActivity extends HHBaseImageActivity {
    private static final String ACTION_SUCCESS = "action_share_success";
    private static final String ACTION_CANCEL = "action_share_cancel";
    /**
     * Platform of the latest share call; the receiver reads only the broadcast's action, so the
     * platform comes from here.
     */
    private int sharePlatform;
    private final BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Maps the action to the type code: success gives 0, cancel gives 1, and any other
            // action (the failed one) gives 2.
            onShareFinishListener(sharePlatform, ACTION_SUCCESS.equals(action) ? 0 : ACTION_CANCEL.equals(action) ? 1 : 2);
        }
    };

    /**
     * @param platform 分享方式：0微信好友，1朋友圈
     * @param type     0成功，1取消，2失败
     */
    protected abstract void onShareFinishListener(int platform, int type);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_SUCCESS);
        filter.addAction(ACTION_CANCEL);
        filter.addAction("action_share_failed");
        // Registered as not exported, so apart from system broadcasts it only receives broadcasts
        // sent by this app.
        registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a result that arrives after this is not
        // delivered.
        unregisterReceiver(shareReceiver);
    }

    public void showShareWindow(final HHShareModel model) {
        // Item 0 is the friend chat and item 1 is the timeline, matching the platform codes share
        // expects.
        showOperDialog(new String[]{getString(R.string.share_wx), getString(R.string.share_wx_timeline)},
                position -> share(model, position));
    }

    private void share(HHShareModel model, int platform) {
        sharePlatform = platform;
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // When the app is missing no reply broadcast will come, so failure (2) is reported here
        // directly.
        if (!api.isWXAppInstalled()) {
            HHTipUtils.getInstance().showToast(this, R.string.hh_ui_wx_not_installed);
            onShareFinishListener(platform, 2);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = model.getLinkUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = model.getTitle();
        message.description = model.getDescription();
        if (model.getThumpBitmap() != null) {
            message.setThumbImage(model.getThumpBitmap());
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in ms serves as the transaction id that tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Any platform other than 0 goes to the timeline.
        req.scene = platform == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}

/*
 * Receives WeChat SDK callbacks for login and sharing. After a successful login, one worker thread
 * exchanges the authorization code for a token, stores the openid in the shared ParmInfo and posts
 * message 1 carrying the access token. The handler then starts a second thread, which fills the
 * avatar, nickname and login type into the same ParmInfo and posts message 2. That message
 * broadcasts the ParmInfo locally under the action WechatLogin and finishes the activity. Share
 * results are turned into app-wide broadcasts according to their error code.
 */
package com.zenvirix.opendoor.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.SystemDataManager;
import com.zenvirix.opendoor.model.LoginType;
import com.zenvirix.opendoor.model.ParmInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    /**
     * Filled in two steps, openid first and then profile fields, and sent whole in the WechatLogin
     * broadcast.
     */
    private ParmInfo mParmInfo = new ParmInfo();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // msg.obj holds the access_token that getToken parsed; an empty value closes
                    // the progress dialog and shows a network error instead of fetching the
                    // profile.
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        getUserInfo(msg.obj.toString());
                    } else {
                        HHTipUtils.getInstance().dismissProgressDialog();
                        HHTipUtils.getInstance().showToast(WXEntryActivity.this, R.string.net_error);
                    }
                    break;
                case 2:
                    // Reached only after getUserInfo has filled mParmInfo; the broadcast is local,
                    // so only receivers registered with LocalBroadcastManager see it.
                    Intent intent = new Intent();
                    intent.setAction("WechatLogin");
                    intent.putExtra("para", mParmInfo);
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
                    localBroadcastManager.sendBroadcast(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = "YOUR_WECHAT_APP_ID";
        // Creation fails outright when the app id is empty, because no API instance could be
        // created from it.
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("please set weixin appid.edit file assets/share.json");
        }
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        // handleIntent parses the launching intent and dispatches to onReq or onResp on this
        // activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent returns the new intent when this activity
        // instance is reused.
        setIntent(intent);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {// 登陆
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            String code = authResp.code;
            // Only ERR_OK yields a code to exchange; any other errCode closes the progress dialog,
            // reports the failed grant and finishes.
            if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
                getToken(code);
            } else {
                HHTipUtils.getInstance().dismissProgressDialog();
                HHTipUtils.getInstance().showToast(this, R.string.privilege_grant_failed);
                finish();
            }
        } else if (resp instanceof SendMessageToWX.Resp) {// 分享
            // Only share responses whose type is 2 produce a broadcast; others just fall through
            // to finish.
            if (resp.getType() == 2) {
                SendMessageToWX.Resp shareResp = (SendMessageToWX.Resp) resp;
                Intent intent;
                // User cancel maps to action_share_cancel, ERR_OK to action_share_success and
                // every other code to action_share_failed, all sent through the app-wide
                // sendBroadcast rather than the local manager.
                switch (shareResp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:    // 分享被取消

                        intent = new Intent("action_share_cancel");
                        break;
                    case BaseResp.ErrCode.ERR_OK:    // 分享成功
                        intent = new Intent("action_share_success");
                        break;
                    default:
                        intent = new Intent("action_share_failed");
                        break;
                }
                sendBroadcast(intent);
            }
        }
        // Runs for every response, including a successful login, so the activity finishes while
        // the token and profile threads still run and later post to the handler.
        finish();
    }

    /**
     * 用户信息
     *
     * @param access_token
     */
    private void getUserInfo(final String access_token) {
        Thread userInfo = new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the main thread; the openid comes from mParmInfo, which getToken set
                // before posting message 1.
                String userInfo = SystemDataManager.getUserInfo(access_token, mParmInfo.getOpenId());
                String avatar = JsonParse.getParamInfo(userInfo, "headimgurl");
                String nickName = JsonParse.getParamInfo(userInfo, "nickname");
                String sex = JsonParse.getParamInfo(userInfo, "sex");
                if (sex.equals("1")) {
                }
                // These fields are written before message 2 is sent, so the handler reads them
                // only after they are set.
                mParmInfo.setAvatar(avatar);
                mParmInfo.setNickName(nickName);
                mParmInfo.setType(LoginType.Wechat);
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);

            }
        });
        userInfo.start();
    }

    /**
     * 获取 openid 和 access_token
     *
     * @param code
     */
    private void getToken(final String code) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // Exchanges the code for a JSON response, from which both openid and access_token
                // are read.
                String token = SystemDataManager.getToken(code);

                String openid = JsonParse.getParamInfo(token, "openid");
                mParmInfo.setOpenId(openid);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = JsonParse.getParamInfo(token, "access_token");
                handler.sendMessage(msg);
            }
        });
        t.start();
    }
}

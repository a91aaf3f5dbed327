/*
 * Wraps a single Weibo call that ends the current login, built on the AbsOpenAPI base.
 */
package com.zenvirix.opendoor.model.sinaapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 该类封装了站内注销接口。
 * 
 * @see AbsOpenAPI
 */
public class LogoutAPI extends AbsOpenAPI {

    /** 注销微博授权地址*/
    private static final String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2";

    public LogoutAPI(Context context, String appKey,
            Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    /**
     * 站内注销
     * <p>
     * 注销站内的当前登录用户。
     * @param listener 请求结果回调
     */
    public void logout(RequestListener listener) {
        // The parameters carry only the app key inherited from the base class; requestAsync sends
        // them as a POST, and because logout returns nothing, the caller sees the outcome only
        // through listener.
        WeiboParameters params = new WeiboParameters(mAppKey);
        requestAsync(REVOKE_OAUTH_URL, params, "POST", listener);
    }

}

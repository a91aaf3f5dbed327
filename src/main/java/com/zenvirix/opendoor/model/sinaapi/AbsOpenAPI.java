/*
 * Subclasses keep the Context, app key and token given at construction and send their calls
 * through requestAsync. mAppKey is not used here but is available to subclasses for building
 * WeiboParameters.
 */
package com.zenvirix.opendoor.model.sinaapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博开放接口的基类：请求时带上access_token，异步发送，结果交给RequestListener
 */
public abstract class AbsOpenAPI {
    /**
     * Endpoint paths are appended to this base by subclasses.
     */
    protected static final String API_SERVER = "https://api.weibo.com/2";
    protected final Context mContext;
    protected final String mAppKey;
    protected final Oauth2AccessToken mAccessToken;

    public AbsOpenAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mContext = context;
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    /**
     * Writes access_token into the caller's params object, so params reused later already carry
     * it; mAccessToken must not be null or getToken throws. A new AsyncWeiboRunner is created for
     * each call.
     */
    protected void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        params.put("access_token", mAccessToken.getToken());
        new AsyncWeiboRunner(mContext).requestAsync(url, params, httpMethod, listener);
    }
}

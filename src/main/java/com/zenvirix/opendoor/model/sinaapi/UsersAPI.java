/*
 * Issues the users/show lookup: show builds parameters from the app key and uid and sends a GET
 * through the base class, which adds the token.
 */
package com.zenvirix.opendoor.model.sinaapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博用户接口
 */
public class UsersAPI extends AbsOpenAPI {
    private static final String SHOW_URL = API_SERVER + "/users/show.json";

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    /**
     * 获取uid对应的用户信息，结果json可用User.parse解析
     */
    public void show(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(mAppKey);
        // uid goes in as a long; the response string arrives at the listener, not as a return
        // value.
        params.put("uid", uid);
        requestAsync(SHOW_URL, params, "GET", listener);
    }
}

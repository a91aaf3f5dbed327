// Stand-in for the Weibo SDK's AuthInfo: the app's Weibo key, redirect address and scope (not used: no sign-in here).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}

// Stand-in for the Weibo SDK's WeiboParameters: the parameters of a Weibo API request (dropped: the API is not reached).
package com.sina.weibo.sdk.net;

public class WeiboParameters {
    public WeiboParameters(String appKey) {
    }

    public void put(String key, String value) {
    }

    public void put(String key, long value) {
    }
}

/*
 * Keeps four public fields of a Weibo user, which are filled only by parse from a JSON string.
 */
package com.zenvirix.opendoor.model.sinaapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息
 */
public class User {
    /** 用户UID（字符串） */
    public String idstr;
    /** 昵称 */
    public String name;
    /** 大头像地址 */
    public String avatar_large;
    /** 高清头像地址 */
    public String avatar_hd;

    /**
     * 解析users/show接口返回的json，无法解析时返回null
     */
    public static User parse(String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);
            User user = new User();
            // optString does not return null here, so every field of a parsed User is non-null
            // even when its key is absent.
            user.idstr = object.optString("idstr");
            user.name = object.optString("name");
            user.avatar_large = object.optString("avatar_large");
            user.avatar_hd = object.optString("avatar_hd");
            return user;
        } catch (JSONException e) {
            // Malformed JSON yields null, so callers must null-check the result before reading
            // fields.
            return null;
        }
    }
}

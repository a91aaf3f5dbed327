/*
 * Receives callbacks from the Getui push service. A new client id is stored locally and passed to
 * UserInfoUtils.updateToken. A pass-through message payload is decoded as UTF-8 JSON, copied into
 * a PushModel and shown by starting DiaLogActivity.
 */
package com.zenvirix.opendoor.utils.getui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 接收个推的clientid和透传消息：clientid保存并上传；消息为{"type","title","content"}的json，用DiaLogActivity显示
 */
public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        UserInfoUtils.saveUserInfo(context, UserInfoUtils.CLIENTID, clientid);
        UserInfoUtils.updateToken(context, clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        try {
            JSONObject object = new JSONObject(new String(msg.getPayload(), StandardCharsets.UTF_8));
            PushModel model = new PushModel();
            // optString returns an empty string for a missing key, so absent fields still produce
            // a dialog.
            model.setType(object.optString("type"));
            model.setTitle(object.optString("title"));
            model.setContent(object.optString("content"));
            Intent intent = new Intent(context, DiaLogActivity.class);
            intent.putExtra("model", model);
            // NEW_TASK is required because the activity is started from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (JSONException e) {
            // A payload that is not JSON is only logged, and no dialog is shown.
            Log.e("GetuiIntentService", "payload is not json", e);
        }
    }
}

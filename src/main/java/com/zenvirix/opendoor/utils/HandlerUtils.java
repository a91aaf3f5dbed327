/*
 * Packs network results into Handler messages. Errors go out with what set to ERROR_MESSAGE and
 * the response code in arg1, carrying either a message string or a Bundle in obj.
 */
package com.zenvirix.opendoor.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvirix.opendoor.data.JsonParse;

public class HandlerUtils {
    // 错误消息的what值
    public static final int ERROR_MESSAGE = 100;

    /**
     * 获取返回msg的内容
     */
    public static String getHandlerMsg(String result) {
        // Reads the "msg" field from a JSON response string.
        return JsonParse.getParamInfo(result, "msg");
    }

    /**
     * 发送一个网络请求绑定Bundle信息
     */
    public static void sendHandlerErrorMsgWithBundle(Handler handler, int code, Bundle bundle) {
        // obtainMessage takes a pooled Message bound to this handler, and sendMessage queues it on
        // the handler's thread.
        Message message = handler.obtainMessage();

        message.what = ERROR_MESSAGE;
        message.arg1 = code;
        message.obj = bundle;
        handler.sendMessage(message);
    }

    /**
     * 发送一个网络请求的信息
     *
     * @param handler 传入相应handler
     * @param code    传入网络请求返回code
     * @param msg     传入信息
     */
    public static void sendHandlerErrorMsg(Handler handler, int code, String msg) {
        sendHandlerMessage(handler, ERROR_MESSAGE, code, msg);
    }

    /**
     * 发送一个handler信息
     */
    public static void sendHandlerMessage(Handler handler, int what, int code, String str) {
        // Shared by the error senders; callers with another what value use it directly.
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = code;
        message.obj = str;
        handler.sendMessage(message);
    }
}

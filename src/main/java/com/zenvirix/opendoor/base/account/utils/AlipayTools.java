/*
 * Runs an Alipay SDK payment on a background thread and posts the raw result string to the
 * caller's Handler as a Message whose what is ALIPAY_RESULT. The handler's code can then pass
 * msg.obj to isSuccess, which parses out the resultStatus field.
 */
package com.zenvirix.opendoor.base.account.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class AlipayTools {
	/** 支付宝支付的返回结果 */
	public static final int ALIPAY_RESULT = 10000;

	public static void pay(final Activity activity, final Handler handler,
			final String orderInfo) {
		// PayTask.pay blocks until the payment ends, so it runs off the caller's thread, and the
		// Handler brings the result back to its own looper.
		Thread payThread = new Thread() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);

				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo, true);

				Message msg = new Message();
				msg.what = ALIPAY_RESULT;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		payThread.start();
	}

	/**
	 * 判断支付宝是否支付成功
	 *
	 * @param result 支付宝返回的结果
	 * @return 支付成功返回true
	 */
	public static boolean isSuccess(String result) {
		if (!TextUtils.isEmpty(result)) {
			String resultStatus = "";
			String[] resultParams = result.split(";");
			for (int i = 0; i < resultParams.length; i++) {
				if (resultParams[i].startsWith("resultStatus=")) {
					String[] rs = resultParams[i].split("=");
					// The status is the text after '=' with its first and last characters removed.
					// For example, "resultStatus={9000};memo=" gives "{9000}", which becomes
					// "9000".
					String strStatus = rs[1];
					resultStatus = strStatus.substring(1,
							strStatus.length() - 1);
					break;
				}
			}
			// An empty result, or one with no resultStatus part, leaves "" here and returns false.
			if (resultStatus.equals("9000")) {
				return true; // 支付成功操作
			} else {
				return false; // 支付失败操作
			}
		} else {
			return false;
		}
	}
}

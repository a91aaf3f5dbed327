/*
 * Wraps the WeChat SDK for app payment as a lazily created singleton. The first getInstance builds
 * the IWXAPI and one PayReq that every later pay reuses. pay checks the installed WeChat support
 * level against a fixed threshold. If supported, it copies the order fields from WxRechargeModel
 * into the shared PayReq and sends it; otherwise it shows a toast.
 */
package com.zenvirix.opendoor.base.account.utils;

import android.content.Context;

import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.model.WxRechargeModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付工具类
 */
public class WXPayTools {

	private static WXPayTools tools = null;

	private static IWXAPI api;

	private WXPayTools() {

	}

	/**
	 * A single request object, overwritten field by field on each pay.
	 */
	static PayReq req;

	/**
	 * Only the context of the first call is used to create api; contexts passed later are ignored.
	 */
	public static WXPayTools getInstance(Context context) {
		if (tools == null) {
			tools = new WXPayTools();
			api = WXAPIFactory.createWXAPI(context, null);
			req = new PayReq();
		}
		return tools;
	}

	/**
	 * 调用微信支付(非线程)
	 * 
	 * @param context
	 */
	public void pay(Context context, WxRechargeModel model) {
		// 微信版本是否支持支付
		if (api.getWXAppSupportAPI() >= 570425345) {
			// Reached only when getWXAppSupportAPI is at least the constant above; otherwise no
			// request is built.
			genPayReq(model);
		} else {
			HHTipUtils.getInstance().showToast(context,
					R.string.wx_pay_not_support);
		}
	}

	/**
	 * 组装微信支付需要的数据
	 * 
	 * @param model
	 */
	private void genPayReq(WxRechargeModel model) {
		req.appId = model.getAppid();
		req.partnerId = model.getPartnerid();
		req.prepayId = model.getPrepayid();
		req.packageValue = model.getPackageValue();
		req.nonceStr = model.getNoncestr();
		req.timeStamp = model.getTimestamp();
		req.sign = model.getSign();
		sendPayReq();
	}

	/**
	 * 调用微信sdk提供的方法发起微信支付
	 */
	private void sendPayReq() {
		api.sendReq(req);
	}

}

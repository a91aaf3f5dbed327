/*
 * Payment screen for one order, with the amount in the "money" extra and the order in "order_sn"
 * and "pay_mark". On page load it fetches the user's balance and pay-password flag on a worker
 * thread. The user then picks WeChat, Alipay or, with both boxes clear, the balance. The pay type
 * is posted to the server from a worker thread, and the reply comes back through the handler into
 * processHandlerMsg. Alipay results return as handler messages, WeChat states as broadcasts to
 * PayReceiver, and balance payments directly; each success ends in afterPay. frees, isBind and
 * wxModel are written on worker threads and read on the UI thread.
 */
package com.zenvirix.opendoor.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.AccountDataManager;
import com.zenvirix.opendoor.base.account.model.WxRechargeModel;
import com.zenvirix.opendoor.base.account.ui.PutInPswActivity;
import com.zenvirix.opendoor.base.account.utils.AlipayTools;
import com.zenvirix.opendoor.base.account.utils.WXPayTools;
import com.zenvirix.opendoor.base.setting.UserSetPayPwdActivity;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.utils.CommonUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.TurnsUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 支付
 */
public class PayActivity extends PutInPswActivity implements View.OnClickListener {

    private TextView amountTextView, needAmountTextView, freesTextView, sureTextView;
    private CheckBox wechatCheckBox, alipayCheckBox;
    /**
     * Registered in initValues and unregistered in onDestroy, so it listens only while this screen
     * exists.
     */
    private PayReceiver receiver;
    private LinearLayout freesLinearLayout;
    // 结果码
    private static final int GET_USER_FEES = 0, PAY = 1;
    /*
     * 用户资金
     * 是否有支付密码
     */
    private String frees = "0", isBind = "0";
    /**
     * Parsed from the whole pay response by the worker thread in pay() for types "3" and "5",
     * before the PAY message is sent, so the handler can read it when that message arrives; if it
     * is still null the WeChat failure toast is shown instead.
     */
    private WxRechargeModel wxModel;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.pay);
        return false;
    }

    @Override
    public void onPageLoad() {
        // The balance request ends in processHandlerMsg, whose GET_USER_FEES branch turns the
        // response code into the page load state.
        getUserFees();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_pay, null);
        amountTextView = (TextView) getViewByID(view, R.id.tv_pay_money);
        freesLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_pay_type_frees);
        freesTextView = (TextView) getViewByID(view, R.id.tv_pay_yue);
        needAmountTextView = (TextView) getViewByID(view, R.id.tv_pay_need_pay_amount);
        wechatCheckBox = (CheckBox) getViewByID(view, R.id.cb_pay_type_wechat);
        alipayCheckBox = (CheckBox) getViewByID(view, R.id.cb_pay_type_alipay);
        sureTextView = (TextView) getViewByID(view, R.id.tv_pay_sure);
        return view;
    }

    @Override
    public void initValues() {
        // 注册广播
        receiver = new PayReceiver();
        IntentFilter filter = new IntentFilter();
        // These three action strings must match the ones PayReceiver compares against; an unlisted
        // action would never reach it.
        filter.addAction("meet_pay_state_success");
        filter.addAction("meet_pay_state_cancel");
        filter.addAction("meet_pay_state_failed");
        registerReceiver(receiver, filter);
        // 获取intent包含的参数
        String amount = getIntent().getStringExtra("money");
        amountTextView.setText(amount);
        // 余额
        float userFrees = TurnsUtils.getFloat(frees, 0.00f);
        freesTextView.setText(String.format("%.2f", userFrees));
        float money = TurnsUtils.getFloat(getIntent().getStringExtra("money"), 0.00f);
        // Example: balance 5.00 against an amount of 8.00 cannot cover it, so WeChat is
        // preselected; with balance 10.00 both boxes start clear, which means pay from balance.
        if (userFrees < money) {
            // 余额不能支付
            needAmountTextView.setVisibility(View.GONE);
            needAmountTextView.setText(R.string.yue_loss);
            wechatCheckBox.setChecked(true);
            alipayCheckBox.setChecked(false);
        } else {
            needAmountTextView.setVisibility(View.GONE);
            // 全部不选
            wechatCheckBox.setChecked(false);
            alipayCheckBox.setChecked(false);
        }
    }

    @Override
    public void initListeners() {
        freesLinearLayout.setOnClickListener(this);
        wechatCheckBox.setOnClickListener(this);
        alipayCheckBox.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both values are recomputed on every click, so the latest frees written by getUserFees is
        // used.
        float userFrees = TurnsUtils.getFloat(frees, 0.00f);
        float money = TurnsUtils.getFloat(getIntent().getStringExtra("money"), 0.00f);
        switch (v.getId()) {
            // The two boxes behave as a mutually exclusive pair: ticking one clears the other, and
            // both may be clear, which selects the balance.
            case R.id.cb_pay_type_alipay:
                if (alipayCheckBox.isChecked()) {
                    alipayCheckBox.setChecked(true);
                } else {
                    alipayCheckBox.setChecked(false);
                }
                wechatCheckBox.setChecked(false);
                break;
            case R.id.cb_pay_type_wechat:
                if (wechatCheckBox.isChecked()) {
                    wechatCheckBox.setChecked(true);
                } else {
                    wechatCheckBox.setChecked(false);
                }
                alipayCheckBox.setChecked(false);
                break;
            // Decision order: WeChat checked and installed sends "3" if the balance covers the
            // amount, else "5". Alipay checked and installed sends "2" or "4" on the same test.
            // Neither checked with enough balance opens the password prompt. Otherwise a
            // not-enough toast is shown. Example: balance 10, amount 8, WeChat checked gives
            // pay("3", "").
            case R.id.tv_pay_sure:
                if (wechatCheckBox.isChecked() || alipayCheckBox.isChecked()) {
                    if (wechatCheckBox.isChecked()) {
                        if (CommonUtils.checkWeChatInstalled(getPageContext())) {
                            if (userFrees >= money) {
                                pay("3", "");
                            } else {
                                pay("5", "");
                            }
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.xian_an_zhuang_wechat);
                        }
                    } else {
                        if (CommonUtils.checkAliPayInstalled(getPageContext())) {
                            if (userFrees >= money) {
                                pay("2", "");
                            } else {
                                pay("4", "");
                            }
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.xian_an_zhuang);
                        }
                    }
                } else if (userFrees >= money) {
                    // isBind is the server's is_set_pay_pwd value, handed to the base class's
                    // password prompt; a completed entry comes back through onPswInPutComplete.
                    putInPsw(isBind);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.yue_not_enough);
                }
                break;
            case R.id.ll_pay_type_frees:
                // Tapping the balance row clears both boxes only when the balance covers the
                // amount; otherwise the current choice is left unchanged.
                if (!(userFrees < money)) {
                    HHLog.i("zsj", "freesCheckBox==");
                    wechatCheckBox.setChecked(false);
                    alipayCheckBox.setChecked(false);
                }
                break;
        }

    }

    /**
     * 获取用户账号资金(余额)
     */
    private void getUserFees() {
        // The user id is read on the UI thread before the worker starts; the network call and
        // parsing run off the main thread.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = AccountDataManager.getAccountFree(userId);
                frees = JsonParse.getResult(result, "result", "user_fees");
                isBind = JsonParse.getResult(result, "result", "is_set_pay_pwd");
                // The response code travels in arg1 so processHandlerMsg can choose the load state
                // without reparsing.
                int code = JsonParse.getResponceCode(result);
                Message message = getNewHandlerMessage();
                message.what = GET_USER_FEES;
                message.arg1 = code;
                sendHandlerMessage(message);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed first on every message, so the dialog opened by pay() closes whether the call
        // succeeded or failed.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_USER_FEES:
                switch (msg.arg1) {
                    // 100 is success, -1 is failure, and any other code shows the no-data state.
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case PAY:
                // Built by pay() only for response code 100, with "pay_type", "hint" and, for
                // Alipay types, "alipyInfo".
                Bundle bundle = (Bundle) msg.obj;
                String type = bundle.getString("pay_type");
                if ("2".equals(type) || "4".equals(type)) {
                    AlipayTools.pay(this, getHandler(), bundle.getString("alipyInfo"));
                } else if ("3".equals(type) || "5".equals(type)) {
                    if (wxModel != null) {
                        WXPayTools.getInstance(getPageContext()).pay(getPageContext(), wxModel);
                    } else {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.wx_pay_fa);
                    }
                } else {
                    // Any other type, here "1" from the password path, needs no third-party step,
                    // so the server hint is shown and the screen closes as paid.
                    HHTipUtils.getInstance().showToast(getPageContext(), bundle.getString("hint"));
                    afterPay();
                }
                break;
            // A message with what 10000 is read as an Alipay result string; only a result
            // AlipayTools.isSuccess accepts closes the screen, and any other result does nothing
            // here.
            case 10000:
                // 支付宝支付结果
                if (AlipayTools.isSuccess((String) msg.obj)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.pay_success);
                    afterPay();
                }
                break;
            // Sent by HandlerUtils.sendHandlerErrorMsg from the worker threads; -1 shows the
            // generic network error, and any other code shows the server message carried in obj.
            case HandlerUtils.ERROR_MESSAGE:
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
        }
    }

    /**
     * 输入密码完成
     */
    @Override
    protected void onPswInPutComplete(String psw, PopupWindow popupWindow) {
        // The popup is closed before the request so it does not stay over the progress dialog; "1"
        // pays from the balance with the entered password.
        popupWindow.dismiss();
        pay("1", psw);
    }

    /**
     * 忘记密码
     */
    @Override
    protected void forgetPSw() {
        // Opens the pay-password settings screen; this screen stays open underneath.
        Intent intent = new Intent(getPageContext(), UserSetPayPwdActivity.class);
        startActivity(intent);
    }

    /**
     * 支付
     */
    private void pay(String payType, String pwd) {
        // Extras are read on the UI thread; pay_mark defaults to 1 and is sent as a string. The
        // progress dialog is not cancellable and is closed by processHandlerMsg or PayReceiver.
        final String orderSn = getIntent().getStringExtra("order_sn");
        final int payMark = getIntent().getIntExtra("pay_mark", 1);
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = AccountDataManager.hybridpaycashier(orderSn, payMark + "", payType, pwd,
                        UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(result);
                String hint = JsonParse.getParamInfo(result, "msg");
                // Only code 100 goes on to a payment step; Alipay types carry the alipay_result
                // string, and WeChat types fill wxModel instead of the bundle.
                if (code == 100) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hint", hint);
                    bundle.putString("pay_type", payType);
                    if ("2".equals(payType) || "4".equals(payType)) {
                        String alipyInfo = JsonParse.getResult(result, "result", "alipay_result");
                        bundle.putString("alipyInfo", alipyInfo);
                    } else if ("3".equals(payType) || "5".equals(payType)) {
                        wxModel = HHModelUtils.getModel(WxRechargeModel.class, result);
                    }
                    Message message = getNewHandlerMessage();
                    message.what = PAY;
                    message.obj = bundle;
                    sendHandlerMessage(message);
                } else {
                    // Failures go to the ERROR_MESSAGE branch with the response code and the
                    // server's msg text.
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
                }
            }
        }).start();
    }

    /**
     * 支付成功之后的操作
     */
    private void afterPay() {
        // RESULT_OK tells the caller the order was paid before the screen closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the screen being destroyed before initValues registered the
        // receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Handles the WeChat outcome broadcasts: success closes the screen as paid, cancel shows a
     * toast, and any other action, which with the registered filter means failed, shows the
     * failure toast.
     */
    private class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            HHTipUtils.getInstance().dismissProgressDialog();
            if ("meet_pay_state_success".equals(intent.getAction())) {
                afterPay();
            } else if ("meet_pay_state_cancel".equals(intent.getAction())) {
                HHTipUtils.getInstance().showToast(context, R.string.wx_pay_cancel);
            } else {
                HHTipUtils.getInstance().showToast(context, R.string.wx_pay_fa);
            }
        }
    }

}

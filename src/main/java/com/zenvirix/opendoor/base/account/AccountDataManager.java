package com.zenvirix.opendoor.base.account;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.zenvirix.opendoor.data.BaseDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户账户管理
 */
public class AccountDataManager {

    /**
     * 获取我的账户列表
     *
     * @param user_id  用户标识
     * @param pageIndex 页码
     * @return 我的账户
     */
    public static String getMyAccountList(String user_id, int pageIndex) {
        // Each call returns the raw response string and never parses it; pages are fixed at 30
        // items.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", pageIndex + "");
        params.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("user/accountlist", params);
    }

    /**
     * 设置为默认账户
     *
     * @param user_account_id 用户银行卡或者微信支付宝账户标识
     * @return 是否成功
     */
    public static String setDefaultAccount(String user_account_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_account_id", user_account_id);
        return BaseDataManager.getResultWithVersion("user/setdefaultaccount", params);
    }

    /**
     * 解绑银行卡或者微信支付宝支付
     *
     * @param user_id         用户标识
     * @param user_account_id 用户银行卡或者微信支付宝账户标识
     * @return 是否成功
     */
    public static String delUserAccount(String user_id, String user_account_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("user_account_id", user_account_id);
        return BaseDataManager.getResultWithVersion("user/deluseraccount", params);
    }

    /**
     * 添加银行卡或者微信支付宝
     *
     * @param user_id      用户标识
     * @param verify_code  验证码
     * @param user_account 用户账号(可以为卡号、微信号、支付宝账号等)
     * @param account_type 账户类型（1银行卡 2微信账户 3支付宝账户）
     * @param card_master  持卡人姓名
     * @param is_default   设置是否默认(0不设置默认、1设置默认)
     * @param bank_name    银行名称简写
     * @return 是否成功
     */
    public static String adduseraccount(String user_id, String verify_code, String user_account, String account_type,
                                        String card_master, String is_default, String bank_name) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("is_default", is_default);
        params.put("bank_name", bank_name);
        params.put("verify_code", verify_code);
        params.put("card_master", card_master);
        params.put("account_type", account_type);
        params.put("user_account", user_account);
        return BaseDataManager.getResultWithVersion("user/adduseraccountinfo", params);
    }

    /**
     * 银行列表
     *
     * @param pageIndex 页码
     * @return 银行列表
     */
    public static String getBankList(int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("user/banklist", params);
    }

    /**
     * 获取账户余额
     *
     * @param user_id 用户标识
     * @return 账户余额
     */
    public static String getAccountFree(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("user/userfees", params);
    }

    /**
     * 获取账户余额，和默认账户
     *
     * @param user_id 用户标识
     * @return 账户余额，默认账户
     */
    public static String getFeesDefault(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("user/userfeesanddefault", params);
    }

    /**
     * 最大提现额
     *
     * @param user_id 用户标识
     * @return 最大提现额度
     */
    public static String getWithDrawMaxMoney(String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // This path and "addrecharge" carry no "user/" prefix, unlike most calls here.
        return BaseDataManager.getResultWithVersion("withdrwalsfees", params);
    }


    /**
     * 提现申请
     *
     * @param withdrawals_amount 提现额度
     * @param pay_pwd            支付密码
     * @param account_id         账号标识
     * @param user_id            用户标识
     * @return 结果
     */
    public static String addWithDrawApply(String withdrawals_amount, String pay_pwd, String account_id, String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("withdrawals_amount", withdrawals_amount);
        // The password is never sent as plain text; it goes as the MD5 of its MD5 digest.
        params.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(pay_pwd)));
        params.put("account_id", account_id);
        params.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("user/addwithdrawalsapply", params);
    }

    /**
     * 充值接口
     *
     * @param user_id         用户标识
     * @param recharge_amount 充值金额
     * @param pay_type        充值方式 1微信充值 2支付宝充值
     * @return 结果
     */
    public static String rechargeAccount(String user_id, String recharge_amount, String pay_type) {
        Map<String, String> params = new HashMap<>();
        params.put("pay_type", pay_type);
        params.put("user_id", user_id);
        params.put("recharge_amount", recharge_amount);
        return BaseDataManager.getResultWithVersion("addrecharge", params);
    }

    /**
     * 交易支付
     *
     * @param password 支付密码
     * @param pay_type 支付方式（1：开心币余额支付 2：微信支付 3：支付宝支付）
     * @param order_sn 支付订单号
     * @return 接口返回数据
     */
    public static String pay(String password, String pay_type, String order_sn) {
        Map<String, String> params = new HashMap<>();
        // Unlike hybridpaycashier, this always hashes the password and always sends pay_mark "1".
        params.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(password)));
        params.put("pay_mark", "1");
        params.put("pay_type", pay_type);
        params.put("order_sn", order_sn);
        return BaseDataManager.getResultWithVersion("hybridpaycashier", params);
    }

    /**
     * 获取账户明细列表
     *
     * @param user_id  用户标识
     * @param pageIndex 页码
     * @return 我的账户
     */
    public static String getAccountDetailList(String user_id, int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", pageIndex + "");
        params.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("user/accountchangefees", params);
    }


    /**
     * 获得打赏金额列表
     */
    public static String getTippingList() {
        Map<String, String> params = new HashMap<>();
        // Sends an empty parameter map; the list does not depend on the user.
        return BaseDataManager.getResultWithVersion("user/rewardsettinglist", params);
    }


    /**
     * 获得提现申请历史记录
     *
     * @param page      页码
     * @param page_size 每页数量
     * @param user_id   用户标识
     */
    public static String getWithDrawRecord(String page, String page_size, String user_id) {
        // Page and page size come from the caller as strings, unlike the fixed size of 30 used
        // elsewhere.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page_size", page_size);
        params.put("page", page);
        return BaseDataManager.getResultWithVersion("user/withdrawalslist", params);
    }

    /**
     * 交易支付（开心币余额支付/微信支付）
     *
     * @param order_sn 支付订单号
     * @param pay_mark 支付标识
     * @param pay_type (1：开心币余额支付 2：微信支付 3：支付宝支付)
     * @param pay_pwd  支付密码，余额支付时加密后提交
     * @param user_id  用户标识
     */
    public static String hybridpaycashier(String order_sn, String pay_mark, String pay_type, String pay_pwd, String user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", order_sn);
        params.put("pay_mark", pay_mark);
        params.put("pay_type", pay_type);
        params.put("user_id", user_id);
        // Only balance payment (type "1") hashes the password twice; other types send pay_pwd as
        // given, which may be null or empty.
        if ("1".equals(pay_type)) {
            params.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(pay_pwd)));
        } else {
            params.put("pay_pwd", pay_pwd);
        }
        return BaseDataManager.getResultWithVersion("hybridpaycashier", params);
    }

}

/*
 * Serializable record for one of the user's saved payout accounts, as listed and edited by
 * AccountManagerListActivity. Being Serializable is what lets that activity return a tapped row to
 * its caller as the "model" Intent extra. All values, including type and default flag, are
 * Strings.
 */
package com.zenvirix.opendoor.base.account.model;

import java.io.Serializable;

/**
 * 账户管理实体类
 */
public class AccountManagerListModel implements Serializable{

	//用户收款账号标识
	private String user_account_id;
	//用户收款账号
    private String user_account;
	//用户id
    private String user_id;
	//用户开户银行
	private String bank_name;
    //账户类型 1支付宝 2微信 3银行账户
    private String account_type;
    //1是否为默认账号 1默认 -1非默认
    private String is_default;
    //开户姓名
    private String card_master;
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	/**
	 * AccountManagerListActivity treats exactly the string "1" as default: such a row cannot be
	 * deleted and is not sent again as default. Any other value, null included, counts as
	 * non-default.
	 */
	public String getIs_default() {
		return is_default;
	}
	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
	public String getUser_account_id() {
		return user_account_id;
	}
	public void setUser_account_id(String user_account_id) {
		this.user_account_id = user_account_id;
	}
	public String getCard_master() {
		return card_master;
	}
	public void setCard_master(String card_master) {
		this.card_master = card_master;
	}
	public String getAccount_type() {
		return account_type;
	}
	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}
	public String getUser_account() {
		return user_account;
	}
	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	
}

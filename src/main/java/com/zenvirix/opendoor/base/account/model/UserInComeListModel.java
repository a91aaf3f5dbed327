/*
 * Holds one entry of an account's income and expense history, with every value, including the
 * balance and the change amount, kept as text. Nothing is parsed or validated here, so callers
 * that compare or add amounts must convert the strings themselves.
 */
package com.zenvirix.opendoor.base.account.model;

/**
 * 账户收支明细
 */
public class UserInComeListModel {

	private String log_title;
	private String add_time;
	private String account_balance;
	private String log_desc;
	/**
	 * Direction flag kept as a raw string; this class does not interpret its values.
	 */
	private String is_income;
	private String account_change_fees;

	public String getLog_title() {
		return log_title;
	}

	public void setLog_title(String log_title) {
		this.log_title = log_title;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAccount_balance() {
		return account_balance;
	}

	public void setAccount_balance(String account_balance) {
		this.account_balance = account_balance;
	}

	public String getLog_desc() {
		return log_desc;
	}

	public void setLog_desc(String log_desc) {
		this.log_desc = log_desc;
	}

	public String getIs_income() {
		return is_income;
	}

	public void setIs_income(String is_income) {
		this.is_income = is_income;
	}

	public String getAccount_change_fees() {
		return account_change_fees;
	}

	public void setAccount_change_fees(String account_change_fees) {
		this.account_change_fees = account_change_fees;
	}
}

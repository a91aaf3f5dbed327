/*
 * Serializable holder for a single bank name; the field stays null until its setter is called.
 */
package com.zenvirix.opendoor.base.account.model;

import java.io.Serializable;

/**
 * 银行
 */
public class AccountManagerBankListModel implements Serializable {

	private String bank_name;

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
}

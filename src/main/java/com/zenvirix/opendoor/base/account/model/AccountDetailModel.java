/*
 * Carries one entry of an account change list as seven private String fields with matching getters
 * and setters. Amounts, the balance, the time and the is_income flag are all held as text, so any
 * arithmetic, date handling or flag test must parse them in the caller. Nothing here checks format
 * or null.
 */
package com.zenvirix.opendoor.base.account.model;

/**
 * 账户变动链表实体类
 */

public class AccountDetailModel {

    private String log_id;
    private String log_title;
    private String add_time;
    private String account_balance;
    /**
     * Kept as a String with no set of accepted values enforced, so callers must compare it as
     * text.
     */
    private String is_income;
    private String account_change_fees;
    private String log_desc;

    public String getIs_income() {
        return is_income;
    }

    public void setIs_income(String is_income) {
        this.is_income = is_income;
    }

    public String getAccount_balance() {
        return account_balance;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public String getAccount_change_fees() {
        return account_change_fees;
    }

    public void setAccount_change_fees(String account_change_fees) {
        this.account_change_fees = account_change_fees;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }


    public String getLog_desc() {
        return log_desc;
    }

    public void setLog_desc(String log_desc) {
        this.log_desc = log_desc;
    }

    public String getLog_title() {
        return log_title;
    }

    public void setLog_title(String log_title) {
        this.log_title = log_title;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

}

/*
 * Holds one row of a withdrawal history as Strings: id, amount, account, add_time, a week_day
 * label, deal_state with its deal_str text, and the account type. Nothing is parsed or validated,
 * so amounts and dates stay text and null stays null.
 */
package com.zenvirix.opendoor.base.account.model;

public class WithDrawRecordModel {

    /**
     * week_day is stored separately from add_time and is not derived from it here.
     */
    private String week_day;
    private String withdrawals_id;
    private String withdrawals_amount;
    private String deal_str;
    private String withdrawals_account;
    /**
     * deal_state and deal_str are set independently; nothing in this class keeps the two
     * consistent.
     */
    private String deal_state;
    private String add_time;
    /**
     * 提现账号类型 1支付宝 2微信
     */
    private String type;

    public String getWithdrawals_id() {
        return withdrawals_id;
    }

    public void setWithdrawals_id(String withdrawals_id) {
        this.withdrawals_id = withdrawals_id;
    }

    public String getWithdrawals_amount() {
        return withdrawals_amount;
    }

    public void setWithdrawals_amount(String withdrawals_amount) {
        this.withdrawals_amount = withdrawals_amount;
    }

    public String getWithdrawals_account() {
        return withdrawals_account;
    }

    public void setWithdrawals_account(String withdrawals_account) {
        this.withdrawals_account = withdrawals_account;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getDeal_state() {
        return deal_state;
    }

    public void setDeal_state(String deal_state) {
        this.deal_state = deal_state;
    }

    public String getDeal_str() {
        return deal_str;
    }

    public void setDeal_str(String deal_str) {
        this.deal_str = deal_str;
    }

    public String getWeek_day() {
        return week_day;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }
}

/*
 * Describes withdrawal state: a nested AccountDefaultModel under account_info plus five String
 * values (tip, user_fees, set_value, login_name, is_set_pay_pwd), all exposed through plain
 * getters and setters with no logic.
 */
package com.zenvirix.opendoor.base.account.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

/**
 * 声明提现状态
 */
public class AccountWithDrawModel {
    @InstanceModel
    private AccountDefaultModel account_info;

    /**
     * Package-access fields, so code in this package can bypass the setters.
     */
    String tip;
    String user_fees;
    String set_value;
    String login_name;
    String is_set_pay_pwd;

    public String getSet_value() {
        return set_value;
    }

    public void setSet_value(String set_value) {
        this.set_value = set_value;
    }

    public AccountDefaultModel getAccount_info() {
        return account_info;
    }

    public void setAccount_info(AccountDefaultModel account_info) {
        this.account_info = account_info;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }


    public String getUser_fees() {
        return user_fees;
    }

    public void setUser_fees(String user_fees) {
        this.user_fees = user_fees;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }


    public String getIs_set_pay_pwd() {
        return is_set_pay_pwd;
    }

    public void setIs_set_pay_pwd(String is_set_pay_pwd) {
        this.is_set_pay_pwd = is_set_pay_pwd;
    }
}

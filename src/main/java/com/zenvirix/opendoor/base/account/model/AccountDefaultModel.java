/*
 * Holds one payment account record as five String values (user_account_id, user_account,
 * account_type, card_master, bank_name), each with a getter and setter and no logic;
 * AccountWithDrawModel nests it as its account_info field.
 */
package com.zenvirix.opendoor.base.account.model;

/**
 * 收付款账号实体类
 */
public class AccountDefaultModel {
    /**
     * These fields have package access, so classes in this package can read or write them directly
     * and bypass the accessors.
     */
    String user_account_id;
    String user_account;
    String account_type;

    String card_master;
    String bank_name;

    public String getUser_account_id() {
        return user_account_id;
    }

    public void setUser_account_id(String user_account_id) {
        this.user_account_id = user_account_id;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getCard_master() {
        return card_master;
    }

    public void setCard_master(String card_master) {
        this.card_master = card_master;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}

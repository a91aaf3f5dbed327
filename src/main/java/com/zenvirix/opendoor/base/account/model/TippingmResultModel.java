/*
 * Holds the result of a reward payment: reward_price and reward_record_sn, both kept as Strings
 * with plain getters and setters.
 */
package com.zenvirix.opendoor.base.account.model;

/**
 * 打赏结果实体类
 */

public class TippingmResultModel {

    private String reward_price;
    private String reward_record_sn;

    public String getReward_price() {
        return reward_price;
    }

    public void setReward_price(String reward_price) {
        this.reward_price = reward_price;
    }

    public String getReward_record_sn() {
        return reward_record_sn;
    }

    public void setReward_record_sn(String reward_record_sn) {
        this.reward_record_sn = reward_record_sn;
    }
}

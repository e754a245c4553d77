/*
 * Holds a user's invitation summary. Counts, profits and percent are all strings, so callers must
 * parse them before doing any arithmetic. Nothing here can change the fields.
 */
package com.pelvitec.sy.plugin.gift.bean;

public class Invitation {
    String invitation_link; // 邀请链接
    String invitation_nums; // 已邀请人数
    String total_profit; // 总收益
    String unclaimed_profit; // 未领取收益
    String profit_percent;
    String invitation_content;

    public String getInvitation_link() {
        return invitation_link;
    }

    public String getInvitation_nums() {
        return invitation_nums;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public String getUnclaimed_profit() {
        return unclaimed_profit;
    }

    public String getProfit_percent() {
        return profit_percent;
    }

    public String getInvitation_content() {
        return invitation_content;
    }
}

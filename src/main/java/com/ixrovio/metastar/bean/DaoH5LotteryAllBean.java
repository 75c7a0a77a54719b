/*
 * Read-only holder for an evidence id, a list of DaoH5LotteryBean and an int pay status. Each
 * field has a snake_case getter and a camelCase getter that return the same value, so callers may
 * use either name.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class DaoH5LotteryAllBean {

    /**
     * evidence_id : 取證ID
     * lottery_list : [{"title":"","image":"","issue_record_id":0}]
     * pay_status : 0
     */

    private String evidence_id;
    private List<DaoH5LotteryBean> lottery_list;
    private int pay_status;

    public String getEvidence_id() {
        return evidence_id;
    }

    public List<DaoH5LotteryBean> getLottery_list() {
        return lottery_list;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getEvidenceId() {
        return evidence_id;
    }

    public int getPayStatus() {
        return pay_status;
    }

    public List<DaoH5LotteryBean> getLotteryList() {
        return lottery_list;
    }
}

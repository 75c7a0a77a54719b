/*
 * Holder written through setters for data tied to an H5 page: payment message and status, token,
 * mobile, name, avatar, page, code, two ids, a ranking string, an evidence id, a RankListBean list
 * and a DaoH5LotteryBean list. Every method is a setter, so the fields can be read only through
 * reflection or by code within the class.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class DaoH5InfoBean {

    /**
     * pay_msg : 這是支付訊息
     * token : token
     * page : 1
     * code : 0
     * pay_status : 0
     * lottery_list : [{"title":"","image":"","issue_record_id":0}]
     */

    private String pay_msg;
    private String token;
    private String mobile;
    private String name;
    private int page;
    private int code;
    private int pay_status;
    /**
     * Both lists are stored as passed, with no copy, so later changes to the caller's list are
     * visible through this bean.
     */
    private List<RankListBean> list;
    private List<DaoH5LotteryBean> lottery_list;
    private String evidence_id;

    /**
     * This setter, like those for id, dao_id and my_ranking, appears above its field's
     * declaration. Java allows a field to be declared after the methods that use it.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private String avatar;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDao_id(long dao_id) {
        this.dao_id = dao_id;
    }

    public void setEvidence_id(String evidence_id) {
        this.evidence_id = evidence_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setList(List<RankListBean> list) {
        this.list = list;
    }

    public void setLottery_list(List<DaoH5LotteryBean> lottery_list) {
        this.lottery_list = lottery_list;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMy_ranking(String my_ranking) {
        this.my_ranking = my_ranking;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPay_msg(String pay_msg) {
        this.pay_msg = pay_msg;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private long id;
    private long dao_id;
    private String my_ranking;
}

/*
 * Read-only holder for one lottery entry's title, image and long issue record id. It is the
 * element type of lottery_list in DaoH5InfoBean and DaoH5LotteryAllBean.
 */
package com.ixrovio.metastar.bean;

public class DaoH5LotteryBean {

    /**
     * title :
     * image :
     * issue_record_id : 0
     */

    private String title;
    private String image;
    private long issue_record_id;

    public String getImage() {
        return image;
    }

    public long getIssue_record_id() {
        return issue_record_id;
    }

    public String getTitle() {
        return title;
    }
}

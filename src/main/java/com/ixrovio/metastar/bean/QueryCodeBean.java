/*
 * Holds the result of a code query. Its getters expose only the status, the work title and the
 * query count.
 */
package com.ixrovio.metastar.bean;

public class QueryCodeBean {
    private long issue_record_id;
    private int status;
    private String works_title;
    private String star_code;
    private int query_num;

    public int getQuery_num() {
        return query_num;
    }

    public int getStatus() {
        return status;
    }

    public String getWorks_title() {
        return works_title;
    }
}

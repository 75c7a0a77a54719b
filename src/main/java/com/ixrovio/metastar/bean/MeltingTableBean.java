/*
 * Serializable record with a cover image, title, several ids and a list of MeltingTableRuleBean
 * rules, all read through getters only.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class MeltingTableBean  implements Serializable {
    private String cover_image;
    private long id;
    private long issue_record_id;
    private long lottery_id;
    /**
     * Null when never filled, so check it before iterating over the rules.
     */
    private List<MeltingTableRuleBean> rules;
    private String title;
    private int lottery_type;

    public String getCover_image() {
        return cover_image;
    }

    public long getId() {
        return id;
    }

    public long getIssue_record_id() {
        return issue_record_id;
    }

    public long getLottery_id() {
        return lottery_id;
    }

    public List<MeltingTableRuleBean> getRules() {
        return rules;
    }

    public String getTitle() {
        return title;
    }
}

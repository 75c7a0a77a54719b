/*
 * Serializable rule entry that exposes only its title and work count through getters.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class MeltingTableRuleBean  implements Serializable {
    private long awards_id;
    private String title;
    private int work_number;
    private long works_id;

    public String getTitle() {
        return title;
    }

    public int getWork_number() {
        return work_number;
    }
}

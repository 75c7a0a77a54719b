/*
 * Holds a history header: a history type and a list of CateBean entries. In the sample, each entry
 * repeats the header's history_type of 2 alongside its own name and total_sum.
 */
package com.ixrovio.metastar.bean.world;

import com.ixrovio.metastar.bean.CateBean;

import java.util.List;

public class WorldHistoryHeaderBean {

    /**
     * history_type : 2
     * list : [{"total_sum":431,"name":"Glory","history_type":2},{"total_sum":13484,"name":"Cryptopunk","history_type":2},{"total_sum":12612,"name":"Mutant Ape / Bored Ape","history_type":2},{"total_sum":107,"name":"Degods","history_type":2},{"total_sum":1025,"name":"鸢尾花","history_type":2},{"total_sum":594,"name":"Mocaverse","history_type":2},{"total_sum":6679,"name":"Cool Cat","history_type":2},{"total_sum":22428,"name":"WLYS-WorldWarGames","history_type":2},{"total_sum":1828,"name":"Stoned Ape","history_type":2},{"total_sum":46,"name":"New_Wave","history_type":2},{"total_sum":2517,"name":"BONSAI","history_type":2},{"total_sum":535,"name":"Art Gobblers","history_type":2},{"total_sum":2845,"name":"Azuki","history_type":2},{"total_sum":6165,"name":"Moonbird","history_type":2},{"total_sum":1281,"name":"云朵","history_type":2}]
     */

    private int history_type;
    /**
     * Starts null and has no setter here, so check for null before iterating.
     */
    private List<CateBean> list;

    public int getHistory_type() {
        return history_type;
    }

    public List<CateBean> getList() {
        return list;
    }
}

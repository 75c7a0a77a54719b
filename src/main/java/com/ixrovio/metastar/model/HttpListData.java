/*
 * Fixes HttpData's payload to ListBean, so a paged answer parses straight into the page number,
 * total, last-page flag and rows. Optional extras that only some endpoints fill are parsed
 * alongside. getList and getItems each fall back to the other key, so callers get the rows
 * whichever name the server used.
 */
package com.ixrovio.metastar.model;

import com.google.gson.annotations.SerializedName;
import com.ixrovio.metastar.bean.IncomeBean;
import com.ixrovio.metastar.bean.world.WorldHistoryHeaderBean;

import java.util.List;

/**
 *    desc   : 统一分页数据结构：data 里是当页的条目（list 或 items）、总数，以及个别接口附带的字段
 */
public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {

    /** 当页数据（同 getData） */
    public ListBean<T> getPage() {
        return getData();
    }

    public static class ListBean<T> {

        /** 当前页码 */
        private int page;
        /** 总条数 */
        private int total;
        /** 是否最后一页 */
        @SerializedName(value = "lastPage", alternate = {"last_page", "is_last_page"})
        private boolean lastPage;
        /** 条目：接口有的叫 list，有的叫 items */
        private List<T> list;
        private List<T> items;

        /** 收益记录：合计 */
        private SummaryBean summary;
        /** 收益明细：收益概况 */
        private IncomeBean income;
        /** 排行榜：我的排名 */
        @SerializedName(value = "myRanking", alternate = {"my_ranking"})
        private String myRanking;
        /** 质押：质押记录 id */
        @SerializedName(value = "pledgeId", alternate = {"pledge_id"})
        private long pledgeId;
        /** 轮播：是否自动播放 */
        @SerializedName(value = "autoPlay", alternate = {"auto_play"})
        private boolean autoPlay;
        /** 铸造兑换记录：表头 */
        @SerializedName(value = "headerList", alternate = {"header_list", "header"})
        private List<WorldHistoryHeaderBean> headerList;

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public List<T> getList() {
            // Prefers list and falls back to items when list is null. It returns null only when
            // both keys are missing.
            return list != null ? list : items;
        }

        public List<T> getItems() {
            // Mirror of getList with items preferred. When both keys are present, the two getters
            // can return different lists.
            return items != null ? items : list;
        }

        public SummaryBean getSummary() {
            return summary;
        }

        public IncomeBean getIncome() {
            return income;
        }

        public String getMyRanking() {
            return myRanking;
        }

        /**
         * Reads 0 when the answer has no pledge id under either key.
         */
        public long getPledgeId() {
            return pledgeId;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public List<WorldHistoryHeaderBean> getHeaderList() {
            return headerList;
        }
    }

    /**
     * Holder for the summary object. total stays a string, so the amount is kept as the server
     * formatted it.
     */
    public static class SummaryBean {

        /** 合计金额 */
        private String total;

        public String getTotal() {
            return total;
        }
    }
}

/*
 * Paged list request for v1.Lottery/smeltList: an id picks the list, and page and rows choose the
 * slice, all set by chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MeltingTableApi implements IRequestApi {

    private long id;
    /**
     * Both paging values default to 0 when not set.
     */
    private int page;
    private int rows;

    public MeltingTableApi setId(long id) {
        this.id = id;
        return this;
    }

    public MeltingTableApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MeltingTableApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v1.Lottery/smeltList";
    }
}

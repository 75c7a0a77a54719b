/*
 * Paged lookup at v3.exchange/collectWorksCertificate, filtered by a bind number string and sliced
 * by page and rows, all set through chained setters.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MintCollectWorksCertificateApi implements IRequestApi {

    /**
     * Stays null if setBindNo is never called.
     */
    private String bind_no;
    private int page;
    private int rows;

    public MintCollectWorksCertificateApi setBindNo(String bind_no) {
        this.bind_no = bind_no;
        return this;
    }

    public MintCollectWorksCertificateApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MintCollectWorksCertificateApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.exchange/collectWorksCertificate";
    }
}

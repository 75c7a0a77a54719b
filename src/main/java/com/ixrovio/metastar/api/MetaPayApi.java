/*
 * Sends one relate_table string to v3.userMetaRmb/metaRmbPay; the setter returns this so callers
 * can chain it into the request.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MetaPayApi implements IRequestApi {

    private String relate_table;

    public MetaPayApi setRelateTable(String relate_table) {
        this.relate_table = relate_table;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.userMetaRmb/metaRmbPay";
    }
}

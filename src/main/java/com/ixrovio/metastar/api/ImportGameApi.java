/*
 * Calls v3.collectWorks/importGame with one id, a long that remains 0 if setId is never called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class ImportGameApi implements IRequestApi {

    private long id;



    public ImportGameApi setId(long id) {
        this.id = id;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v3.collectWorks/importGame";
    }
}

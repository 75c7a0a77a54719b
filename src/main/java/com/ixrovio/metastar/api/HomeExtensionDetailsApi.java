/*
 * Fetches one record from v5.aiExtend/detail by expansion_id, its only parameter, held as a long
 * that is 0 until set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class HomeExtensionDetailsApi implements IRequestApi {

    private long expansion_id;



    public HomeExtensionDetailsApi setExpansionId(long expansionId) {
        this.expansion_id = expansionId;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v5.aiExtend/detail";
    }
}

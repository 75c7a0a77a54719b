/*
 * Parameterless request whose only content is the fixed path returned by getApi.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoStoreApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "v4.metaDao/store";
    }
}

/*
 * Request with no parameters; getApi alone fixes which game info path is called.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoGameInfoApi implements IRequestApi {
    @Override
    public @NonNull
    String getApi() {
        return "v4.evidence/gameInfo";
    }
}

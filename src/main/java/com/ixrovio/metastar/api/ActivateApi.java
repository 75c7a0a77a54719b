/*
 * Request object whose getApi returns the relative path. Its id field carries the parameter and is
 * set through a chaining setter.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class ActivateApi implements IRequestApi {
    private long id;

    @Override
    @NonNull
    public String getApi() {
        return "v3.nodeBind/activate";
    }

    public ActivateApi setId(long id) {
        this.id = id;
        return this;
    }
}

/*
 * Request for v4.yuan/deleteContacts with a single id parameter, set by the chained setId and 0
 * when left unset.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AiDeleteContactsApi implements IRequestApi {
    private long id;

    @Override
    @NonNull
    public String getApi() {
        return "v4.yuan/deleteContacts";
    }

    public AiDeleteContactsApi setId(long id) {
        this.id = id;
        return this;
    }
}

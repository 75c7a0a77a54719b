/*
 * Saves a dao's open setting: dao_id picks the dao and is_open, an int flag, carries the setting.
 * Both are 0 unless set.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoManager1Api implements IRequestApi {

    private long dao_id;
    private int is_open;

    public DaoManager1Api setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoManager1Api setIsOpen(int is_open) {
        this.is_open = is_open;
        return this;
    }

    @Override
    public @NonNull
    String getApi() {
        return "v4.metaDao/saveDao";
    }
}

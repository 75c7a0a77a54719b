/*
 * Requests v3.BackPack/userBackPack, filtered by one item type id.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class MineralApi implements IRequestApi {

    private int item_type_id;

    public MineralApi setItemTypeId(int item_type_id) {
        this.item_type_id = item_type_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.BackPack/userBackPack";
    }

    /**
     * Writes the same field as setItemTypeId, so whichever of the two runs last decides the value
     * held.
     */
    public MineralApi setType(int type) {
        this.item_type_id = type;
        return this;
    }
}

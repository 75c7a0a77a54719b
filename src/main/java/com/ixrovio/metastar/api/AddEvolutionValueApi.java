/*
 * Request object with three long parameters, each set through a setter that returns this; getApi
 * supplies the relative path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AddEvolutionValueApi implements IRequestApi {
    /**
     * setMineralId stores into mineral_id; any field left unset stays 0.
     */
    private long mineral_id;
    private long num;
    private long id;

    @Override
    @NonNull
    public String getApi() {
        return "v3.collectWorks/addEvolutionValue";
    }

    public AddEvolutionValueApi setMineralId(long mineralId) {
        this.mineral_id = mineralId;
        return this;
    }

    public AddEvolutionValueApi setNum(long num) {
        this.num = num;
        return this;
    }

    public AddEvolutionValueApi setId(long id) {
        this.id = id;
        return this;
    }
}

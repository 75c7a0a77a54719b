/*
 * Requests node device info from v3.nodeSystemInfo/nodeDeviceInfo by works id and collect code.
 * Two setters fill the works id.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 节点详情
 */
public class WorldNodeDetailsApi implements IRequestApi {

    private long node_collect_works_id;

    public WorldNodeDetailsApi setNodeCollectWorksId(long nodeCollectWorksId) {
        this.node_collect_works_id = nodeCollectWorksId;
        return this;
    }

    private String collect_code;

    public WorldNodeDetailsApi setCollectCode(String collectCode) {
        this.collect_code = collectCode;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v3.nodeSystemInfo/nodeDeviceInfo";
    }

    /**
     * Writes the same field as setNodeCollectWorksId, so the later call wins. For example,
     * setNodeCollectWorksId(5).setId(7) sends 7.
     */
    public WorldNodeDetailsApi setId(long id) {
        this.node_collect_works_id = id;
        return this;
    }
}

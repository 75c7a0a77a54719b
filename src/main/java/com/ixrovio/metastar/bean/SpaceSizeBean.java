/*
 * Holds the total and used space as longs. getTotalSize and getUsedSize are second names for the
 * same two fields.
 */
package com.ixrovio.metastar.bean;

public class SpaceSizeBean {
    private long zone_size_total;
    private long zone_size_used;

    public long getZone_size_total() {
        return zone_size_total;
    }

    public long getZone_size_used() {
        return zone_size_used;
    }

    public long getTotalSize() {
        return zone_size_total;
    }

    public long getUsedSize() {
        return zone_size_used;
    }
}

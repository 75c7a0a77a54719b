// Stand-in for Glide's DiskCacheStrategy (com.bumptech.glide.load.engine.DiskCacheStrategy); a..e are the obfuscated names.
package com.bumptech.glide.load.engine;

public class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy("ALL");
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy("NONE");
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy("DATA");
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy("RESOURCE");
    public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy("AUTOMATIC");
    public static final DiskCacheStrategy a = ALL;
    public static final DiskCacheStrategy b = NONE;
    public static final DiskCacheStrategy c = DATA;
    public static final DiskCacheStrategy d = RESOURCE;
    public static final DiskCacheStrategy e = AUTOMATIC;

    private final String name;

    protected DiskCacheStrategy(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

// Stand-in for Glide's DiskCacheStrategy under its obfuscated name (e.d.a.r.p.j_2): the same constants.
package e.d.a.r.p;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class j_2 {
    public static final DiskCacheStrategy a = DiskCacheStrategy.ALL;
    public static final DiskCacheStrategy b = DiskCacheStrategy.NONE;
    public static final DiskCacheStrategy c = DiskCacheStrategy.DATA;
    public static final DiskCacheStrategy d = DiskCacheStrategy.RESOURCE;
    public static final DiskCacheStrategy e = DiskCacheStrategy.AUTOMATIC;

    private j_2() {
    }
}

// Stand-in for Glide's DecodeFormat under its obfuscated name (e.d.a.r.b_2): the same constants.
package e.d.a.r;

import com.bumptech.glide.load.DecodeFormat;

public final class b_2 {
    public static final DecodeFormat PREFER_ARGB_8888 = DecodeFormat.PREFER_ARGB_8888;
    public static final DecodeFormat PREFER_RGB_565 = DecodeFormat.PREFER_RGB_565;
    public static final DecodeFormat DEFAULT = DecodeFormat.DEFAULT;

    private b_2() {
    }
}

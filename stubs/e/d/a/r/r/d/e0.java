// Stand-in for Glide's RoundedCorners under its obfuscated name (e.d.a.r.r.d.e0).
package e.d.a.r.r.d;

public class e0 extends com.bumptech.glide.load.resource.bitmap.RoundedCorners {
    public e0(int roundingRadius) {
        super(roundingRadius);
    }
}

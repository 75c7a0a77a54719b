// Stand-in for Glide's CenterCrop under its obfuscated name (e.d.a.r.r.d.l_2).
package e.d.a.r.r.d;

public class l_2 extends com.bumptech.glide.load.resource.bitmap.CenterCrop {
}

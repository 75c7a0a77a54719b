// Stand-in for Glide's Target under its obfuscated name (e.d.a.v.m.p_2); every target of the stand-in is one.
package e.d.a.v.m;

public interface p_2<R> extends com.bumptech.glide.request.target.Target<R> {
}

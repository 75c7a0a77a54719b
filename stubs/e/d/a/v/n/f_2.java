// Stand-in for Glide's Transition under its obfuscated name (e.d.a.v.n.f_2).
package e.d.a.v.n;

public interface f_2<R> extends com.bumptech.glide.request.transition.Transition<R> {
}

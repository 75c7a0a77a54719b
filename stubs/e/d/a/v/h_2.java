// Stand-in for Glide's RequestListener under its obfuscated name (e.d.a.v.h_2): e/d with the obfuscated
// Target (p_2), DataSource (a_2) and GlideException (q) types.
package e.d.a.v;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import e.d.a.r.a_2;
import e.d.a.r.p.q;
import e.d.a.v.m.p_2;

public interface h_2<R> extends RequestListener<R> {
    @Override
    default boolean d(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return d(e instanceof q ? (q) e : new q(e.getMessage(), e.getCause()), model, (p_2<R>) target, isFirstResource);
    }

    default boolean d(q e, Object model, p_2<R> target, boolean isFirstResource) {
        return false;
    }

    @Override
    default boolean e(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return e(resource, model, (p_2<R>) target, a_2.of(dataSource), isFirstResource);
    }

    default boolean e(R resource, Object model, p_2<R> target, a_2 dataSource, boolean isFirstResource) {
        return false;
    }
}

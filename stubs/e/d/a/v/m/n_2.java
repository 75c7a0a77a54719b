// Stand-in for Glide's SimpleTarget under its obfuscated name (e.d.a.v.m.n_2): b(resource, f_2) is its onResourceReady.
package e.d.a.v.m;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import e.d.a.v.n.f_2;

public abstract class n_2<R> extends SimpleTarget<R> {
    public n_2() {
        super();
    }

    public n_2(int width, int height) {
        super(width, height);
    }

    @Override
    public void b(R resource, Transition<? super R> transition) {
        b(resource, (f_2<? super R>) null);
    }

    public void b(R resource, f_2<? super R> transition) {
    }
}

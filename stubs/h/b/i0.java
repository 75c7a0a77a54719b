// Stand-in for RxJava 2's Observer under its obfuscated name (h.b.i0): onSubscribe takes the obfuscated Disposable.
package h.b;

import h.b.u0.c_2;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface i0<T> extends Observer<T> {
    void onSubscribe(c_2 d);

    @Override
    default void onSubscribe(Disposable d) {
        onSubscribe(c_2.wrap(d));
    }
}

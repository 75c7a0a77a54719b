// Stand-in for RxJava 2's Disposable under its obfuscated name (h.b.u0.c_2).
package h.b.u0;

import io.reactivex.disposables.Disposable;

public interface c_2 extends Disposable {
    static c_2 wrap(Disposable d) {
        if (d instanceof c_2) {
            return (c_2) d;
        }
        return new c_2() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }
}

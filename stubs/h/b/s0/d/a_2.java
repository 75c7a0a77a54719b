// Stand-in for RxAndroid's AndroidSchedulers under its obfuscated name (h.b.s0.d.a_2): c() is mainThread().
package h.b.s0.d;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler c() {
        return AndroidSchedulers.mainThread();
    }
}

// Stand-in for the obfuscated companion of OnHttpListener's default methods (e.k.d.j.b_2): listeners
// that override d/e/q0 hand back to the defaults through it (a = onEnd, b = onStart,
// c = onSucceed(result, cache), which hands the result on to c(result)).
package e.k.d.j;

import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

public final class b_2 {

    private b_2() {
    }

    public static void a(OnHttpListener<?> listener, Call call) {
        listener.onEnd(call);
    }

    public static void b(OnHttpListener<?> listener, Call call) {
        listener.onStart(call);
    }

    @SuppressWarnings("unchecked")
    public static void c(OnHttpListener<?> listener, Object result, boolean cache) {
        ((OnHttpListener<Object>) listener).onSucceed(result);
    }
}

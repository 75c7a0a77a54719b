// Stand-in for the install-attribution SDK (openinstall, obfuscated as e.f.a; c_2 is its entry point).
// Install and wake-up parameters are matched by the SDK's server, which isn't here: the install
// query answers "no parameters" (null, once, on the main thread) and wake-ups report nothing.
package e.f.a;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    private static boolean initialized;

    /** init(context) */
    public static void n(Context context) {
        initialized = true;
    }

    /** getInstall(listener) */
    public static void e(e.f.a.e.a_2 listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.b(null));
    }

    /** getWakeUp(intent, listener): true when the intent is a wake-up link this SDK handles; none is. */
    public static boolean j(Intent intent, e.f.a.e.d_2 listener) {
        return false;
    }
}

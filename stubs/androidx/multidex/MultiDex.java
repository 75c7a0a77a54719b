// Stand-in for AndroidX MultiDex (androidx.multidex.MultiDex): on the JVM every class is already
// on the class path, so there is nothing to install.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}

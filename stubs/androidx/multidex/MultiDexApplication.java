// Stand-in for AndroidX MultiDexApplication (androidx.multidex.MultiDexApplication): an
// Application that installs MultiDex (nothing on the JVM).
package androidx.multidex;

import android.app.Application;
import android.content.Context;

public class MultiDexApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}

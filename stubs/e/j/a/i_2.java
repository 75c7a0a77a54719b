// Stand-in for ImmersionBar under its obfuscated name (e.j.a.i_2); the static Y2/r0/e0 come from ImmersionBar.
package e.j.a;

import android.app.Activity;

public class i_2 extends com.gyf.immersionbar.ImmersionBar {
    protected i_2(Activity activity) {
        super(activity);
    }
}

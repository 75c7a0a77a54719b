// Stand-in for AndroidX NestedScrollingParentHelper (androidx.core.view.NestedScrollingParentHelper):
// keeps the axes of the nested scroll a parent has accepted.
package androidx.core.view;

import android.view.View;
import android.view.ViewGroup;

public class NestedScrollingParentHelper {

    private int nestedScrollAxes;

    public NestedScrollingParentHelper(ViewGroup viewGroup) {
    }

    public void onNestedScrollAccepted(View child, View target, int axes) {
        nestedScrollAxes = axes;
    }

    public int getNestedScrollAxes() {
        return nestedScrollAxes;
    }

    public void onStopNestedScroll(View target) {
        nestedScrollAxes = 0;
    }
}

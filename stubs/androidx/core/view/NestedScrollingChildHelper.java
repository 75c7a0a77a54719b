// Stand-in for AndroidX NestedScrollingChildHelper (androidx.core.view.NestedScrollingChildHelper):
// finds the ancestor that accepts a view's nested scroll and hands it each step and fling,
// through the platform's ViewParent nested scrolling calls.
package androidx.core.view;

import android.view.View;
import android.view.ViewParent;

/**
 * Handles only touch scrolls: AndroidX's overloads that take a scroll type, and the consumed array
 * for dispatchNestedScroll, are absent.
 */
public class NestedScrollingChildHelper {

    private final View view;
    private ViewParent nestedParent;
    private boolean enabled;

    public NestedScrollingChildHelper(View view) {
        this.view = view;
    }

    /**
     * Stops a running scroll through this helper directly, while AndroidX stops it through the
     * view's own stopNestedScroll.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        if (this.enabled) {
            stopNestedScroll();
        }
        this.enabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return enabled;
    }

    public boolean hasNestedScrollingParent() {
        return nestedParent != null;
    }

    public boolean startNestedScroll(int axes) {
        if (hasNestedScrollingParent()) {
            return true;
        }
        if (enabled) {
            View child = view;
            ViewParent parent = view.getParent();
            while (parent != null) {
                if (parent.onStartNestedScroll(child, view, axes)) {
                    nestedParent = parent;
                    parent.onNestedScrollAccepted(child, view, axes);
                    return true;
                }
                if (parent instanceof View) {
                    child = (View) parent;
                }
                parent = parent.getParent();
            }
        }
        return false;
    }

    public void stopNestedScroll() {
        if (nestedParent != null) {
            ViewParent parent = nestedParent;
            nestedParent = null;
            parent.onStopNestedScroll(view);
        }
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        if (!enabled || nestedParent == null) {
            return false;
        }
        if (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0) {
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
            return false;
        }
        int[] before = locationIf(offsetInWindow);
        nestedParent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        offset(before, offsetInWindow);
        return true;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (!enabled || nestedParent == null) {
            return false;
        }
        if (dx == 0 && dy == 0) {
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
            return false;
        }
        int[] before = locationIf(offsetInWindow);
        if (consumed == null) {
            consumed = new int[2];
        }
        consumed[0] = 0;
        consumed[1] = 0;
        nestedParent.onNestedPreScroll(view, dx, dy, consumed);
        offset(before, offsetInWindow);
        return consumed[0] != 0 || consumed[1] != 0;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return enabled && nestedParent != null && nestedParent.onNestedFling(view, velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return enabled && nestedParent != null && nestedParent.onNestedPreFling(view, velocityX, velocityY);
    }

    private int[] locationIf(int[] offsetInWindow) {
        if (offsetInWindow == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    private void offset(int[] before, int[] offsetInWindow) {
        if (before != null) {
            int[] after = new int[2];
            view.getLocationInWindow(after);
            offsetInWindow[0] = after[0] - before[0];
            offsetInWindow[1] = after[1] - before[1];
        }
    }
}

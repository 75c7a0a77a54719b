// Stand-in for AndroidX LinearSmoothScroller (androidx.recyclerview.widget.LinearSmoothScroller):
// scrolls the list until the target item is in view, taking calculateSpeedPerPixel per pixel.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {

    public static final int SNAP_TO_START = -1;
    public static final int SNAP_TO_END = 1;
    public static final int SNAP_TO_ANY = 0;
    private static final float MILLISECONDS_PER_INCH = 25f;

    private final DisplayMetrics mDisplayMetrics;
    protected PointF mTargetVector;
    private RecyclerView.LayoutManager mLayoutManager;

    public LinearSmoothScroller(Context context) {
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }

    protected int calculateTimeForScrolling(int dx) {
        return (int) Math.ceil(Math.abs(dx) * calculateSpeedPerPixel(mDisplayMetrics));
    }

    protected int calculateTimeForDeceleration(int dx) {
        return (int) Math.ceil(calculateTimeForScrolling(dx) / .3356);
    }

    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only a LinearLayoutManager or a subclass gives a vector here; the library takes one from
        // any layout manager that implements ScrollVectorProvider.
        if (mLayoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) mLayoutManager).computeScrollVectorForPosition(targetPosition);
        }
        return null;
    }

    protected int getHorizontalSnapPreference() {
        return mTargetVector == null || mTargetVector.x == 0 ? SNAP_TO_ANY : mTargetVector.x > 0 ? SNAP_TO_END : SNAP_TO_START;
    }

    protected int getVerticalSnapPreference() {
        return mTargetVector == null || mTargetVector.y == 0 ? SNAP_TO_ANY : mTargetVector.y > 0 ? SNAP_TO_END : SNAP_TO_START;
    }

    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        switch (snapPreference) {
            case SNAP_TO_START:
                return boxStart - viewStart;
            case SNAP_TO_END:
                return boxEnd - viewEnd;
            default:
                int dtStart = boxStart - viewStart;
                if (dtStart > 0) {
                    return dtStart;
                }
                int dtEnd = boxEnd - viewEnd;
                return Math.min(dtEnd, 0);
        }
    }

    @Override
    void onStart(RecyclerView rv, RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        View target = layoutManager.findViewByPosition(getTargetPosition());
        // A target that has no view ends the scroll here with no movement; the library first
        // scrolls toward a target that is not yet laid out, step by step, until its view appears.
        if (target == null) {
            return;
        }
        mTargetVector = computeScrollVectorForPosition(getTargetPosition());
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) target.getLayoutParams();
        Rect insets = lp.mDecorInsets;
        int dx = 0;
        int dy = 0;
        if (layoutManager.canScrollHorizontally()) {
            int start = target.getLeft() - insets.left - lp.leftMargin - rv.getScrollX();
            int end = target.getRight() + insets.right + lp.rightMargin - rv.getScrollX();
            dx = -calculateDtToFit(start, end, rv.getPaddingLeft(), rv.getWidth() - rv.getPaddingRight(),
                    getHorizontalSnapPreference());
        }
        if (layoutManager.canScrollVertically()) {
            int start = target.getTop() - insets.top - lp.topMargin - rv.getScrollY();
            int end = target.getBottom() + insets.bottom + lp.bottomMargin - rv.getScrollY();
            dy = -calculateDtToFit(start, end, rv.getPaddingTop(), rv.getHeight() - rv.getPaddingBottom(),
                    getVerticalSnapPreference());
        }
        // As the real one: constant speed until the target comes within a screen, then slowing down.
        int distance = (int) Math.sqrt((double) dx * dx + (double) dy * dy);
        int screen = Math.max(1, layoutManager.canScrollVertically() ? rv.getHeight() : rv.getWidth());
        int time = distance <= screen ? calculateTimeForDeceleration(distance)
                : calculateTimeForScrolling(distance - screen) + calculateTimeForDeceleration(screen);
        rv.smoothScrollBy(dx, dy, time);
    }
}

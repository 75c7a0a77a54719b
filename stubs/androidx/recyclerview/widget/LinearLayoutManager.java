// Stand-in for AndroidX LinearLayoutManager (androidx.recyclerview.widget.LinearLayoutManager):
// stacks the list's item views along its orientation (in lines of spans for GridLayoutManager),
// optionally from the end, and answers which positions are visible.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int INVALID_OFFSET = Integer.MIN_VALUE;

    int mOrientation;
    boolean mReverseLayout;
    boolean mStackFromEnd;
    private boolean mLaidOut;
    /** per child: start of its line along the orientation, start of its cell across it */
    private int[] mLineStart = new int[0];
    private int[] mCellStart = new int[0];
    private int mContentMain;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        mReverseLayout = reverseLayout;
    }

    /** From the layout file: android:orientation, app:reverseLayout, app:stackFromEnd. */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, orientation(RecyclerView.attr(attrs, "orientation")),
                Boolean.parseBoolean(RecyclerView.attr(attrs, "reverseLayout")));
        mStackFromEnd = Boolean.parseBoolean(RecyclerView.attr(attrs, "stackFromEnd"));
    }

    private static int orientation(String value) {
        return "0".equals(value) || "horizontal".equals(value) ? HORIZONTAL : VERTICAL;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        mReverseLayout = reverseLayout;
        requestLayout();
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        mStackFromEnd = stackFromEnd;
        requestLayout();
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    int spanCount() {
        return 1;
    }

    int spanSize(int position) {
        return 1;
    }

    /** As RecyclerView.LayoutManager.getChildMeasureSpec: a scrolling axis lets wrapped children take any size. */
    static int childSpec(int parentSize, int parentMode, int padding, int childDimension, boolean canScroll) {
        int size = Math.max(0, parentSize - padding);
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        if (canScroll) {
            if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT && parentMode != MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(size, parentMode);
            }
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(size, parentMode);
        }
        return MeasureSpec.makeMeasureSpec(size,
                parentMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
    }

    @Override
    void measureChildren(int widthSpec, int heightSpec) {
        RecyclerView rv = mRecyclerView;
        boolean vertical = mOrientation == VERTICAL;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPad = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
        int mainPad = vertical ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossAvail = crossMode == MeasureSpec.UNSPECIFIED ? -1 : Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad);
        int spans = Math.max(1, spanCount());
        int n = rv.getChildCount();
        mLineStart = new int[n];
        mCellStart = new int[n];
        int lineStart = 0;
        int lineExtent = 0;
        int spanUsed = 0;
        int maxCross = 0;
        for (int i = 0; i < n; i++) {
            View child = rv.getChildAt(i);
            int span = Math.max(1, Math.min(spanSize(i), spans));
            if (spanUsed + span > spans) {
                lineStart += lineExtent;
                lineExtent = 0;
                spanUsed = 0;
            }
            Rect insets = rv.decorInsets(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int hIns = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int vIns = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int cellStart = crossAvail < 0 ? 0 : crossAvail * spanUsed / spans;
            int cellSize = crossAvail < 0 ? 0 : crossAvail * (spanUsed + span) / spans - cellStart;
            int cellMode = crossAvail < 0 ? MeasureSpec.UNSPECIFIED : spans > 1 ? MeasureSpec.EXACTLY : crossMode;
            int crossChild = childSpec(cellSize, cellMode, vertical ? hIns : vIns, vertical ? lp.width : lp.height, false);
            int mainChild = childSpec(Math.max(0, MeasureSpec.getSize(mainSpec) - mainPad), MeasureSpec.getMode(mainSpec),
                    vertical ? vIns : hIns, vertical ? lp.height : lp.width, true);
            if (vertical) {
                child.measure(crossChild, mainChild);
            } else {
                child.measure(mainChild, crossChild);
            }
            int childMain = vertical ? child.getMeasuredHeight() + vIns : child.getMeasuredWidth() + hIns;
            int childCross = vertical ? child.getMeasuredWidth() + hIns : child.getMeasuredHeight() + vIns;
            mLineStart[i] = lineStart;
            mCellStart[i] = crossAvail < 0 && spans > 1 ? maxCross : cellStart;
            lineExtent = Math.max(lineExtent, childMain);
            maxCross = Math.max(maxCross, mCellStart[i] + childCross);
            spanUsed += span;
        }
        int totalMain = lineStart + lineExtent + mainPad;
        int totalCross = maxCross + crossPad;
        int measuredCross = resolve(crossSpec, totalCross);
        int measuredMain = resolve(mainSpec, totalMain);
        mContentMain = totalMain;
        if (vertical) {
            rv.setMeasured(measuredCross, measuredMain);
            rv.setContentSize(measuredCross, totalMain);
        } else {
            rv.setMeasured(measuredMain, measuredCross);
            rv.setContentSize(totalMain, measuredCross);
        }
    }

    private static int resolve(int spec, int wanted) {
        int size = MeasureSpec.getSize(spec);
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(size, wanted);
            default:
                return wanted;
        }
    }

    @Override
    void layoutChildren() {
        RecyclerView rv = mRecyclerView;
        boolean vertical = mOrientation == VERTICAL;
        int n = Math.min(rv.getChildCount(), mLineStart.length);
        int viewport = vertical ? rv.getHeight() : rv.getWidth();
        int span = Math.max(mContentMain, viewport);
        int shift = !mReverseLayout && mStackFromEnd ? Math.max(0, viewport - mContentMain) : 0;
        int padMain = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
        int padCross = vertical ? rv.getPaddingLeft() : rv.getPaddingTop();
        for (int i = 0; i < n; i++) {
            View child = rv.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = lp.mDecorInsets;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int slotStart = padMain + mLineStart[i];
            int slotExtent = vertical ? h + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin
                    : w + insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            // Only mReverseLayout mirrors the order here. AndroidX also reverses a horizontal list
            // when the view's layout direction is right to left.
            if (mReverseLayout) {
                slotStart = span - slotStart - slotExtent;
            }
            slotStart += shift;
            int cross = padCross + mCellStart[i];
            if (vertical) {
                int left = cross + insets.left + lp.leftMargin;
                int top = slotStart + insets.top + lp.topMargin;
                child.layout(left, top, left + w, top + h);
            } else {
                int left = slotStart + insets.left + lp.leftMargin;
                int top = cross + insets.top + lp.topMargin;
                child.layout(left, top, left + w, top + h);
            }
        }
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            View target = findViewByPosition(mPendingPosition);
            if (target != null) {
                int start = vertical ? target.getTop() : target.getLeft();
                // Puts the requested item's start at the padded start edge, clamped to the scroll
                // range, even when the item was already fully on screen. AndroidX's
                // scrollToPosition scrolls only as far as needed to show the item.
                scrollMainTo(start - padMain);
            }
            mPendingPosition = RecyclerView.NO_POSITION;
        } else if (!mLaidOut && n > 0 && (mReverseLayout || mStackFromEnd)) {
            scrollMainTo(Integer.MAX_VALUE);
        }
        if (n > 0) {
            mLaidOut = true;
        }
    }

    private void scrollMainTo(int offset) {
        RecyclerView rv = mRecyclerView;
        if (mOrientation == VERTICAL) {
            rv.scrollTo(rv.getScrollX(), Math.max(0, Math.min(offset, rv.maxScrollY())));
        } else {
            rv.scrollTo(Math.max(0, Math.min(offset, rv.maxScrollX())), rv.getScrollY());
        }
    }

    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        // Compares against the first visible position; when nothing is visible that is
        // NO_POSITION, so every target gets direction 1 before any reversal. AndroidX compares
        // against the adapter position of the first child view.
        int first = findFirstVisibleItemPosition();
        int direction = targetPosition < first ? -1 : 1;
        if (mReverseLayout) {
            direction = -direction;
        }
        return mOrientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    private int findVisible(boolean first, boolean completely) {
        RecyclerView rv = mRecyclerView;
        if (rv == null) {
            return RecyclerView.NO_POSITION;
        }
        boolean vertical = mOrientation == VERTICAL;
        // The window here is the whole scrolled viewport, padding included, checked against each
        // child's raw bounds. AndroidX checks decorated child bounds against only the area inside
        // the padding.
        int start = vertical ? rv.getScrollY() : rv.getScrollX();
        int end = start + (vertical ? rv.getHeight() : rv.getWidth());
        int found = RecyclerView.NO_POSITION;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            int s = vertical ? child.getTop() : child.getLeft();
            int e = vertical ? child.getBottom() : child.getRight();
            boolean visible = completely ? s >= start && e <= end : s < end && e > start;
            if (visible) {
                int position = getPosition(child);
                if (found == RecyclerView.NO_POSITION || (first ? position < found : position > found)) {
                    found = position;
                }
            }
        }
        return found;
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }
}

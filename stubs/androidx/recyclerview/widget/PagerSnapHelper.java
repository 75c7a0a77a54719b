// Stand-in for AndroidX PagerSnapHelper (androidx.recyclerview.widget.PagerSnapHelper), as the app
// calls it: once the list stops after being scrolled, it scrolls on so that the item nearest the
// middle is centred.
package androidx.recyclerview.widget;

import android.view.View;

/**
 * Unlike the library's PagerSnapHelper, a SnapHelper that also turns a fling into a move of
 * exactly one page, this stub acts only when the list goes idle after moving.
 */
public class PagerSnapHelper {

    private RecyclerView recyclerView;
    private boolean scrolled;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;
                snapToCenter();
            }
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                scrolled = true;
            }
        }
    };

    public void attachToRecyclerView(RecyclerView rv) {
        if (recyclerView == rv) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = rv;
        if (rv != null) {
            rv.addOnScrollListener(scrollListener);
        }
    }

    private void snapToCenter() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        boolean horizontal = lm.canScrollHorizontally();
        int center = horizontal ? recyclerView.getScrollX() + recyclerView.getWidth() / 2
                : recyclerView.getScrollY() + recyclerView.getHeight() / 2;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
            if (Math.abs(childCenter - center) < Math.abs(best)) {
                best = childCenter - center;
            }
        }
        if (best != Integer.MAX_VALUE && best != 0) {
            recyclerView.smoothScrollBy(horizontal ? best : 0, horizontal ? 0 : best);
        }
    }
}

/*
 * Gives each grid cell offsets so that every gap between neighbours, and optionally the outer
 * margin, has the same width. The column is the adapter position modulo the span count, which
 * assumes every item takes one span; a layout manager that is not a grid counts as one column.
 */
package app.viewer;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：相邻格子之间留 space dp；includeEdge 为 true 时四周边缘也留同样的间距。
 * 列数取自 GridLayoutManager。
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int spaceDp;
    private boolean includeEdge;

    public GridSpaceDecoration(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converted from dp on every call; Math.round turns 10 dp at density 2.75 into 28 px.
        int space = Math.round(spaceDp * view.getResources().getDisplayMetrics().density);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets zero offsets.
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and 30 px, left/right come out as 30/10, 20/20 and 10/30. The outer
            // edges get 30 and each inner gap gets 10 + 20 = 30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            outRect.top = position < spanCount ? space : 0;
            outRect.bottom = space;
        } else {
            // The same 3 columns and 30 px give 0/20, 10/10 and 20/0: inner gaps of 30 and no
            // outer margin.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            outRect.top = position >= spanCount ? space : 0;
            outRect.bottom = 0;
        }
    }
}

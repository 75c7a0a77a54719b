// Stand-in for LQRNineGridImageView (com.lqr.ninegridimageview.LQRNineGridImageView): a square group avatar that
// lays up to nine images out in a 1x1, 2x2 or 3x3 grid, through its adapter.
package com.lqr.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class LQRNineGridImageView<T> extends ViewGroup {
    private static final int MAX = 9;

    private LQRNineGridImageViewAdapter<T> adapter;
    private int gap;

    public LQRNineGridImageView(Context context) {
        this(context, null);
    }

    public LQRNineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(LQRNineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    public void setImagesData(List<T> list) {
        removeAllViews();
        if (list == null || adapter == null) {
            return;
        }
        for (int i = 0; i < list.size() && i < MAX; i++) {
            ImageView cell = adapter.generateImageView(getContext());
            addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adapter.onDisplayImage(getContext(), cell, list.get(i));
        }
    }

    private int columns() {
        int n = getChildCount();
        return n <= 1 ? 1 : n <= 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
        int cols = columns();
        int cell = Math.max(0, (size - gap * (cols - 1)) / cols);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        int cols = columns();
        int rows = (n + cols - 1) / Math.max(1, cols);
        int size = r - l;
        int cell = Math.max(0, (size - gap * (cols - 1)) / cols);
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        for (int i = 0; i < n; i++) {
            int row = i / cols;
            int inRow = row == rows - 1 ? n - row * cols : cols;
            int left = (size - inRow * cell - (inRow - 1) * gap) / 2 + (i % cols) * (cell + gap);
            int y = top + row * (cell + gap);
            getChildAt(i).layout(left, y, left + cell, y + cell);
        }
    }
}

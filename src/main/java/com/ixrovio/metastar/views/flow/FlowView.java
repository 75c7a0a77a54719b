/*
 * Arranges adapter-supplied item views in rows that wrap, left to right, and grow downward.
 * setAdapter builds one child per adapter item and registers an AdapterObserver, so each data
 * change runs syncViews to reuse, replace, add or drop children. onMeasure groups the children
 * into rows and stores them in rows, and onLayout must then read that list to place each row. Both
 * passes do nothing while no adapter is set, and an optional maxLines cap limits the rows that are
 * counted and placed.
 */
package com.ixrovio.metastar.views.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixrovio.metastar.R;

import app.list.adapter.HolderAdapter;
import app.list.adapter.ViewHolder;

import java.util.ArrayList;

public class FlowView extends ViewGroup {
    private final int DEFAULT_ALIGNMENT = 1;
    private final int DEFAULT_VERTICAL_ALIGNMENT = 5;
    /**
     * A value of -1 means rows take the tallest measured child's height rather than a fixed
     * height.
     */
    private final int DEFAULT_ITEM_HEIGHT = -1;
    /**
     * Any negative value, including this default, means no row cap.
     */
    private final int DEFAULT_MAX_LINES = -1;
    /**
     * Used directly as pixels, while values from XML come through getDimension, which also gives
     * pixels.
     */
    private final int DEFAULT_HORIZONTAL_SPACING = 10;
    private final int DEFAULT_VERTICAL_SPACING = 10;
    private int alignment;
    private AdapterObserver observer;
    private HolderAdapter adapter;
    /**
     * Number of children last built from the adapter, and syncViews compares it with the adapter's
     * new count.
     */
    private int itemCount;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    // One entry per row: number of items, index of the row's last child, row height.
    private ArrayList<float[]> rows;
    private float horizontalSpacing;
    private float itemHeight;
    private int maxLines;
    private float verticalSpacing;
    private int verticalAlignment;

    public FlowView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * The position is captured when the view is built, but the listener field is read at click
     * time, so a listener set later still receives clicks on existing views.
     */
    private void bindItemClick(View view, int position) {
        view.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, v);
                        }
                    }
                });
    }

    private void bindItemLongClick(View view, int position) {
        view.setOnLongClickListener(
                new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false when no listener is set leaves the long click
                        // unconsumed.
                        return itemLongClickListener != null
                                && itemLongClickListener.onItemLongClick(position, v);
                    }
                });
    }

    private void addAllItems() {
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(createItemView(i));
        }
    }

    private View createItemView(int index) {
        // Passing null as the convertView makes the adapter inflate a fresh view.
        View itemView = adapter.getView(index, null, this);
        bindItemClick(itemView, index);
        bindItemLongClick(itemView, index);
        return itemView;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Defaults are set first, so each attribute that is absent keeps its default, and rows is
        // created here because every constructor reaches this path.
        initDefaults();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowView);
            if (a != null) {
                // Attributes are read by their index in the styleable array, so these indices must
                // follow the declared attribute order.
                alignment = a.getInt(0, alignment);
                verticalAlignment =
                        a.getInt(1, verticalAlignment);
                itemHeight = a.getDimension(2, itemHeight);
                horizontalSpacing =
                        a.getDimension(3, horizontalSpacing);
                verticalSpacing =
                        a.getDimension(5, verticalSpacing);
                maxLines = a.getInt(4, maxLines);
                a.recycle();
            }
        }
    }

    private void initDefaults() {
        itemHeight = DEFAULT_ITEM_HEIGHT;
        maxLines = DEFAULT_MAX_LINES;
        horizontalSpacing = DEFAULT_HORIZONTAL_SPACING;
        verticalSpacing = DEFAULT_VERTICAL_SPACING;
        alignment = DEFAULT_ALIGNMENT;
        verticalAlignment = DEFAULT_VERTICAL_ALIGNMENT;
        rows = new ArrayList();
    }

    private void syncViews() {
        if (adapter != null) {
            int count = adapter.getCount();
            if (count == 0) {
                // Views are removed only if some existed, so an adapter that stays empty causes no
                // work.
                if (itemCount != 0) {
                    removeAllViews();
                    itemCount = 0;
                }
            } else {
                // When there were no children, every view is built fresh without trying any reuse.
                if (itemCount == 0) {
                    addAllItems();
                } else {
                    int i;
                    for (i = 0; i < count; i++) {
                        if (itemCount > i) {
                            View view = getChildAt(i);
                            ViewHolder viewHolder = (ViewHolder) view.getTag();
                            // A child is rebuilt in place when it has no ViewHolder tag or the
                            // holder's getPosition differs from the adapter's view type at this
                            // index; otherwise the adapter rebinds data into the existing child.
                            if (viewHolder == null || adapter.getItemViewType(i) != viewHolder.getPosition()) {
                                removeViewAt(i);
                                addView(createItemView(i), i);
                            } else {
                                adapter.getView(i, view, this);
                            }
                        } else {
                            // Indexes at or past the old count have no child yet, so new views are
                            // appended.
                            addView(createItemView(i));
                        }
                    }
                    // Each removal at index count shifts the next extra child into that slot; for
                    // example, with 5 old and 3 new items, index 3 is removed twice.
                    for (i = 0; i < itemCount - count; i++) {
                        removeViewAt(count);
                    }
                }
                itemCount = adapter.getCount();
            }
        }
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getAlignment() {
        return alignment;
    }

    public float getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public float getVerticalSpacing() {
        return verticalSpacing;
    }

    @Override
    public void onDetachedFromWindow() {
        // After this, measure and layout do nothing until setAdapter is called again, because both
        // require an adapter.
        if (adapter != null) {
            if (observer != null) {
                adapter.unregisterObserver(observer);
            }
            adapter = null;
        }
        itemClickListener = null;
        itemLongClickListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter != null) {
            if (getChildCount() != 0) {
                // Rows are read from the list that the last onMeasure filled, so layout depends on
                // measure having run first.
                float child_x = 0;
                float child_y = (float) getPaddingTop();
                for (int i = 0; i < rows.size(); i++) {
                    // A negative maxLines places every row; otherwise the pass stops at the first
                    // row whose number is above the cap.
                    if (maxLines == -1 || maxLines < 0 || maxLines >= i + 1) {
                        float[] rowValues = rows.get(i);
                        // This is the row's own item count and shadows the field of the same name.
                        int itemCount = (int) rowValues[0];
                        int endIndex = (int) rowValues[1];
                        float maxHeight = rowValues[2];
                        // Alignment 1 starts at the left padding, 2 centers the row across the
                        // full width r - l, and any other value ends the row at the right padding.
                        if (alignment == 1) {
                            child_x = (float) getPaddingLeft();
                        } else {
                            int rowWidth = 0;
                            int j = 0;
                            while (j < itemCount) {
                                // A row's first child sits at endIndex + 1 - itemCount; for entry
                                // [2, 1, h], the children are 0 and 1.
                                View view = getChildAt(((endIndex + 1) + j) - itemCount);
                                j++;
                                rowWidth += view.getMeasuredWidth();
                            }
                            // The row width adds one spacing gap between each pair of items, so
                            // three 40px items with 10px spacing span 140px.
                            rowWidth = (int) (((float) rowWidth) + (((float) (itemCount - 1)) * horizontalSpacing));
                            if (alignment == 2) {
                                child_x = (((float) (r - l)) - ((float) rowWidth)) / 2.0f;
                            } else {
                                child_x = (float) (r - l - getPaddingRight());
                                child_x -= ((float) rowWidth);
                            }
                        }
                        for (int x = 0; x < itemCount; x++) {
                            View child = getChildAt(((endIndex + 1) + x) - itemCount);
                            int width = child.getMeasuredWidth();
                            int height = child.getMeasuredHeight();
                            // With a fixed item height, each child is stretched to the row's
                            // stored height, which equals itemHeight.
                            if (itemHeight != -1.0f) {
                                child.layout((int) child_x, (int) child_y, (int) child_x + width, (int) (child_y + maxHeight));
                            } else {
                                float child_y2;
                                if (((float) height) < maxHeight) {
                                    // A child shorter than its row is centered for value 5,
                                    // bottom-aligned for 6 and top-aligned otherwise; a child 20px
                                    // tall in a 40px row at 5 starts 10px down.
                                    if (verticalAlignment == 5) {
                                        child_y2 = child_y + ((maxHeight - ((float) height)) / 2.0f);
                                    } else if (verticalAlignment == 6) {
                                        child_y2 = (child_y + maxHeight) - ((float) height);
                                    } else {
                                        child_y2 = child_y;
                                    }
                                } else {
                                    child_y2 = child_y;
                                }
                                child.layout((int) child_x, (int) child_y2, (int) child_x + width, (int) (child_y2 + ((float) height)));
                            }
                            child_x += horizontalSpacing + ((float) width);
                        }
                        child_y += verticalSpacing + maxHeight;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode;
        int widthSize;
        // Calling super first ensures a measured size exists even if no branch below sets one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        if (adapter != null) {
            if (getChildCount() != 0) {
                // Content width is the room the rows fill after horizontal padding is removed.
                widthSize = (width - getPaddingLeft()) - getPaddingRight();
                int childCount = getChildCount();
                rows.clear();
                // mode holds the running x within the row, rowIndex the items in it and screenY
                // its tallest child, and each resets when a row closes.
                mode = 0;
                int rowIndex = 0;
                int screenY = 0;
                int rowHeight = 0;
                float y = 0.0f;
                for (int i = 0; i < childCount; i++) {
                    View childAt = getChildAt(i);
                    // Children are capped at the content width, so a single child always fits on
                    // an empty row.
                    childAt.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), 0);
                    int cWidth = childAt.getMeasuredWidth();
                    int cHeight = childAt.getMeasuredHeight();
                    if (mode + cWidth <= widthSize) {
                        mode += cWidth;
                        rowIndex++;
                        if (screenY < cHeight) {
                            screenY = cHeight;
                        }
                        // The spacing gap is added only if it still fits; if it does not, the row
                        // closes here with this child as its last item.
                        if (((float) mode) <= ((float) widthSize) - horizontalSpacing) {
                            mode = (int) (((float) mode) + horizontalSpacing);
                            // The last child must close its open row itself, because no later
                            // child will do it.
                            if (i == childCount - 1) {
                                if (itemHeight == -1.0f) {
                                    rows.add(new float[]{(float) rowIndex, (float) i, (float) screenY});
                                    y = y + ((float) screenY) + verticalSpacing;
                                } else {
                                    rows.add(new float[]{(float) rowIndex, (float) i, itemHeight});
                                    y = y + itemHeight + verticalSpacing;
                                }
                            }
                        } else {
                            if (itemHeight == -1.0f) {
                                rows.add(new float[]{(float) rowIndex, (float) i, (float) screenY});
                                y = y + ((float) screenY) + verticalSpacing;
                            } else {
                                rows.add(new float[]{(float) rowIndex, (float) i, itemHeight});
                                y = y + itemHeight + verticalSpacing;
                            }
                            mode = 0;
                            rowIndex = 0;
                            screenY = 0;
                        }
                    } else {
                        // A child that does not fit closes the previous row at i - 1 and starts a
                        // new one; for example, widths 40, 40, 40 in 100px with 10px spacing give
                        // rows [2, 1, h] and [1, 2, h].
                        if (itemHeight == -1.0f) {
                            rows.add(new float[]{(float) rowIndex, (float) (i - 1), (float) screenY});
                            y = y + ((float) screenY) + verticalSpacing;
                        } else {
                            rows.add(new float[]{(float) rowIndex, (float) (i - 1), itemHeight});
                            y = y + itemHeight + verticalSpacing;
                        }
                        // The new row already holds this child, so the running x starts past its
                        // width and gap.
                        mode = (int) (((float) cWidth) + horizontalSpacing);
                        if (i == childCount - 1) {
                            rowIndex = 1;
                            if (itemHeight == -1.0f) {
                                rows.add(new float[]{(float) rowIndex, (float) i, (float) cHeight});
                                y = y + ((float) cHeight) + verticalSpacing;
                            } else {
                                rows.add(new float[]{(float) rowIndex, (float) i, itemHeight});
                                y = y + itemHeight + verticalSpacing;
                            }
                        } else {
                            rowIndex = 1;
                        }
                        screenY = cHeight;
                    }
                }
                // When rows exceed the cap, the height is recomputed from only the first maxLines
                // rows.
                if (!(maxLines == -1 || maxLines < 0 || rows.size() <= maxLines)) {
                    mode = 0;
                    y = 0.0f;
                    while (mode < maxLines) {
                        y += rows.get(mode)[2] + verticalSpacing;
                        mode++;
                    }
                }
                // The trailing spacing added after the final row is subtracted, and vertical
                // padding is added.
                height = (int) (y - verticalSpacing + getPaddingTop() + getPaddingBottom());
                // widthSize is reused here to hold the height. An EXACTLY spec keeps its size, and
                // any other mode takes the computed content height.
                if (modeHeight != MeasureSpec.EXACTLY) {
                    widthSize = height;
                } else {
                    widthSize = MeasureSpec.getSize(heightMeasureSpec);
                }
                setMeasuredDimension(width, widthSize);
                return;
            }
        }
        // Without an adapter or children, the height is just the vertical padding unless the spec
        // is EXACTLY.
        if (modeHeight != MeasureSpec.EXACTLY) {
            widthSize = (getPaddingTop() + getPaddingBottom()) + 0;
        } else {
            widthSize = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, widthSize);
    }

    public void setAdapter(HolderAdapter adapter) {
        // The old observer is detached first, so the previous adapter stops driving syncViews on
        // this view.
        if (this.adapter != null) {
            if (observer != null) {
                this.adapter.unregisterObserver(observer);
            }
        }
        // The old children are dropped before any new views are built, so items from two adapters
        // are never mixed.
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            observer = new AdapterObserver();
            this.adapter.registerObserver(this.observer);
            // The count is recorded before views are built, so later syncs compare against it.
            this.itemCount = adapter.getCount();
            if (this.itemCount > 0) {
                addAllItems();
            }
        }
    }

    /**
     * No relayout is requested here or in the other setters, so a new value takes effect on the
     * next measure and layout pass.
     */
    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setHorizontalSpacing(float horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void setVerticalSpacing(float verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public interface OnItemClickListener {
        void onItemClick(int i, View view);
    }

    public interface OnItemLongClickListener {
        /**
         * The returned value becomes the view's long-click result, so true consumes the event.
         */
        boolean onItemLongClick(int i, View view);
    }

    /**
     * Each adapter data change is turned into a child resync, and only FlowView can create an
     * instance through the private constructor.
     */
    public class AdapterObserver extends DataSetObserver {
        private AdapterObserver() {
        }

        @Override
        public void onChanged() {
            super.onChanged();
            syncViews();
        }

        @Override
        public void onInvalidated() {
            // Invalidation only calls the base method and leaves the existing children as they
            // are.
            super.onInvalidated();
        }
    }
}

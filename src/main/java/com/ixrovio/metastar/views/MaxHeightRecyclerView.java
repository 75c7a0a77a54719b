package com.ixrovio.metastar.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.R;

public class MaxHeightRecyclerView extends RecyclerView {


    /**
     * Constructor
     *
     * @param context the context.
     */
    public MaxHeightRecyclerView(Context context) {
        // This constructor reads no attributes, so maxHeight stays 0 and no cap applies.
        super(context);
    }

    private int maxHeight;

    /**
     * Read styled attributes.
     *
     * @param attrs the attributes.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.maxHeight_RecyclerView);
        // getLayoutDimension can return a negative match_parent or wrap_content constant. Those
        // values and 0 leave the list without a cap.
        int height = typedArray.getLayoutDimension(0, maxHeight);
        maxHeight = height;
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // The parent's height spec is replaced, so the list wraps its content up to maxHeight,
            // whatever limit the parent gave.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

        }
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Constructor.
     *
     * @param context the context.
     * @param attrs   the attributes.
     */
    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
    }

    /**
     * Constructor.
     *
     * @param context  the context.
     * @param attrs    the attributes.
     * @param defStyle the default style.
     */
    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(context, attrs);
    }

}

package com.ixrovio.metastar.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovio.metastar.R;

import androidx.core.content.ContextCompat;

/**
 * A text view that can be expanded or collapsed. If the text being set is
 * longer than {@code maxLines} lines then a toggle icon will appear,
 * clicking on the icon will toggle the expanded/collapsed state.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /* The default number of lines */
    private static final int DEFAULT_COLLAPSED_LINES = 3;
    private static final int DEFAULT_ANIMATION_DURATION = 500;

    public TextView contentView;
    public ImageView toggleIcon;
    /* The collapsed state, initial state is true */
    private boolean collapsed = true;
    private Drawable expandIcon;
    private Drawable collapseIcon;
    private boolean needsMeasure;
    private boolean animating;
    private int collapsedHeight;
    /* The max text height */
    private int fullHeight;
    private int textColor;
    private int collapseOffset; // Offset between this view's height and the contentView height
    private int maxLines = DEFAULT_COLLAPSED_LINES;
    private OnExpandListener expandListener;

    public ExpandableTextView(final Context context) {
        this(context, null);
    }

    public ExpandableTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    private void initViews() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_expand_collapse, this);
        contentView = findViewById(R.id.expandable_text);
        toggleIcon = findViewById(R.id.iv_more);
        updateIcon();
        toggleIcon.setOnClickListener(this);
        contentView.setTextColor(textColor);
    }

    /**
     * Returns the measured text height.
     */
    private static int measureTextHeight(final TextView textView) {
        final Layout layout = textView.getLayout();
        // This is called only after a measure pass, so the layout exists. getLineTop(lineCount) is
        // the bottom of the last line.
        final int lineTop = layout.getLineTop(textView.getLineCount());
        final int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return lineTop + padding;
    }

    private void initDefaults() {
        expandIcon = ContextCompat.getDrawable(getContext(), R.mipmap.icon_change_up);
        collapseIcon = ContextCompat.getDrawable(getContext(), R.mipmap.icon_change_down);
        textColor = ContextCompat.getColor(getContext(), R.color.white);

        setOrientation(VERTICAL);
        // The view starts hidden, and setText with non-empty text shows it.
        setVisibility(GONE);
    }

    private void updateIcon() {
        toggleIcon.setImageDrawable(collapsed ? collapseIcon : expandIcon);
    }

    /**
     * Returns text to display.
     */
    public CharSequence getText() {
        // contentView is assigned only in onFinishInflate, so before inflation this returns an
        // empty string.
        if (contentView == null) return "";
        return contentView.getText();
    }

    /**
     * Sets the listener notified when an expand/collapse animation ends.
     */
    public void setExpandListener(final OnExpandListener listener) {
        expandListener = listener;
    }

    /**
     * Sets the text to display.
     */
    public void setText(final CharSequence text) {
        needsMeasure = true;
        contentView.setText(text);
        // Empty or null text hides the whole view. onMeasure skips measuring while the view is
        // gone, so needsMeasure stays set until it becomes visible.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Sets the text while keeping the current expand/collapse state.
     */
    public void setTextAndReset(final CharSequence text, final int position) {
        // clear up the last state
        clearAnimation();
        updateIcon();

        setText(text);
        // Going back to WRAP_CONTENT drops the fixed height left behind by a previous animation.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();

    }

    /**
     * The new limit is applied on the next measure, which only setText requests.
     */
    public void setCollapsedLines(final int collapsedLines) {
        maxLines = collapsedLines;
    }

    @Override
    public void onClick(final View v) {
        // The icon is visible only when the last measure found more than maxLines lines.
        if (toggleIcon.getVisibility() != View.VISIBLE) {
            return;
        }
        // change the button state first
        collapsed = !collapsed;
        // The state is flipped before animating, so the listener receives true after an expand and
        // false after a collapse.
        updateIcon();

        // animate between the heights
        animating = true;
        final ValueAnimator valueAnimator;
        if (collapsed) {
            valueAnimator = ValueAnimator.ofInt(getHeight(), collapsedHeight);
        } else {
            // The expand target grows by the hidden text. For example, a height of 120, a text
            // height of 90 and a fullHeight of 200 give 230.
            valueAnimator = ValueAnimator.ofInt(getHeight(), getHeight() + fullHeight - contentView.getHeight());
        }

        // what to do when the animation is updated
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final int value = (Integer) animation.getAnimatedValue();
                // The text's max height follows the animated height minus the space taken by the
                // icon row, so the text is clipped in step with the view.
                contentView.setMaxHeight(value - collapseOffset);
                getLayoutParams().height = value;
                requestLayout();
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                animating = false;
                // call the listener
                if (expandListener != null) {
                    expandListener.onStateChanged(contentView, !collapsed);
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });

        // set the animation type's duration
        valueAnimator.setDuration(DEFAULT_ANIMATION_DURATION);
        valueAnimator.start();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // While an animation is going on, intercept any touch events to prevent
        // users from clicking buttons that could create layout changes
        return animating;
    }

    /**
     * This does real work only once per setText. It first measures with every line and the icon
     * hidden, then measures again with the icon and the collapsed limit if the text is longer.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Always hide icon and measure the super's height
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsMeasure = false;
        toggleIcon.setVisibility(GONE);
        // Lifting the limit makes getLineCount report the whole text rather than the collapsed
        // count, which the maxLines test below depends on.
        contentView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If the text fits in collapsed mode, we are done.
        if (contentView.getLineCount() <= maxLines) {
            // Text that fits leaves the icon gone, so clicks are ignored, and fullHeight and
            // collapsedHeight keep their earlier values.
            return;
        }

        // Saves the text height w/ max lines
        fullHeight = measureTextHeight(contentView);

        // fullHeight, computed just above while the line limit is lifted, is the height of every
        // line plus top and bottom compound padding. The line limit is restored only in the
        // collapsed state, so an expanded view keeps showing all lines after new text.
        if (collapsed) {
            contentView.setMaxLines(maxLines);
        }

        // Show the icon and measure the height with icon
        toggleIcon.setVisibility(VISIBLE);
        // A second pass is needed because the icon's visibility and the line limit changed after
        // the first measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (collapsed) {
            // Real heights exist only after layout, so the offset is read in a posted task. For
            // example, a view height of 120 with a text height of 90 gives 30, which the animation
            // subtracts to get the text's max height.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    collapseOffset = getHeight() - contentView.getHeight();
                }
            });

            // Recorded only while collapsed, so it is the height the collapse animation returns
            // to.
            collapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * Listener for expand/collapse events of this text view.
     */
    public interface OnExpandListener {
        void onStateChanged(TextView view, boolean isExpanded);
    }

    // support vertical orientation only
    @Override
    public void setOrientation(int orientation) {
        // initDefaults passes VERTICAL, and every value other than HORIZONTAL is passed through.
        if (orientation == HORIZONTAL) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }
}

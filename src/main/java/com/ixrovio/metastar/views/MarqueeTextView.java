/*
 * A single-line text view that scrolls its text as a marquee without end (repeat limit -1) when
 * the text is too long to fit.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/***
 *   TextView title auto marquee
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
        initMarquee(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMarquee(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMarquee(context);
    }

    private void initMarquee(Context context) {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView runs a marquee only while focused or selected, so always reporting focus keeps it
     * scrolling without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}

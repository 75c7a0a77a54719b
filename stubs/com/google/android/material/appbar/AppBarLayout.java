// Stand-in for Material's AppBarLayout (com.google.android.material.appbar.AppBarLayout): a
// vertical LinearLayout. Without a CoordinatorLayout nothing collapses it, so its offset is its
// vertical translation, reported to the listeners when it changes (and on the first layout).
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private Integer lastOffset;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        dispatchOffset();
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        dispatchOffset();
    }

    private void dispatchOffset() {
        if (listeners == null) {
            return; // called from the View constructor
        }
        int offset = Math.round(getTranslationY());
        if (lastOffset != null && lastOffset == offset) {
            return;
        }
        lastOffset = offset;
        for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
            listener.onOffsetChanged(this, offset);
        }
    }
}

// Stand-in for XBanner (com.stx.xhb.androidx.XBanner): a banner that inflates one page per item from the given
// layout, lets the loader callback fill each page, shows one page at a time (swipe or auto-play moves on, looping)
// and reports page clicks.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 5000;

    private final FrameLayout pages;
    private final List<Object> data = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private XBannerAdapter adapter;
    private OnItemClickListener clickListener;
    private boolean autoPlay = true;
    private int current;
    private float downX;
    private final Runnable next = () -> {
        showPage(current + 1);
        scheduleAutoPlay();
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerData(int layoutResId, List<? extends BaseBannerInfo> models) {
        data.clear();
        views.clear();
        pages.removeAllViews();
        if (models != null) {
            data.addAll(models);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < data.size(); i++) {
            View page = inflater.inflate(layoutResId, pages, false);
            final int position = i;
            page.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(this, data.get(position), v, position);
                }
            });
            views.add(page);
            pages.addView(page);
        }
        bindAll();
        showPage(0);
        scheduleAutoPlay();
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        bindAll();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlay) {
        this.autoPlay = autoPlay;
        scheduleAutoPlay();
    }

    public int getBannerCurrentItem() {
        return current;
    }

    public int getRealCount() {
        return data.size();
    }

    public void setBannerCurrentItem(int position) {
        showPage(position);
    }

    private void bindAll() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            adapter.loadBanner(this, data.get(i), views.get(i), i);
        }
    }

    private void showPage(int position) {
        int n = views.size();
        if (n == 0) {
            current = 0;
            return;
        }
        current = ((position % n) + n) % n;
        for (int i = 0; i < n; i++) {
            // The pages swap by visibility at once, with no sliding; the library scrolls its pages
            // in a ViewPager.
            views.get(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    private void scheduleAutoPlay() {
        removeCallbacks(next);
        if (autoPlay && views.size() > 1) {
            postDelayed(next, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.abs(ev.getX() - downX) > 8 * getResources().getDisplayMetrics().density;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            // The page does not follow the finger while it moves. It changes only on release, and
            // only when the swipe is wider than a quarter of the banner, unlike the library's
            // paging.
            if (Math.abs(dx) > getWidth() / 4f && Math.abs(dx) > 0) {
                showPage(dx < 0 ? current + 1 : current - 1);
                scheduleAutoPlay();
            }
        }
        return true;
    }
}

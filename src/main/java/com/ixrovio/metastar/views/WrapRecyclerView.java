/*
 * Puts header views in front of whatever adapter is set on this RecyclerView. setAdapter wraps the
 * caller's adapter in WrapAdapter, which reports the header count plus the inner count, gives each
 * header position its own view type, and forwards the other positions with the header count
 * subtracted. An observer on the real adapter re-sends its change notifications shifted by the
 * header count. Observation stops on detach and resumes on reattach with a full refresh. Adding or
 * removing a header also refreshes everything.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加头部 View 的 RecyclerView：setAdapter 时把原适配器包一层，头部排在最前面，
 * 原适配器的条目和刷新通知整体后移头部的个数。
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * List order is display order: a header's index is both its adapter position and its view type
     * offset.
     */
    private final List<View> headerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;
    /**
     * The unwrapped adapter; getAdapter() returns the wrapper instead.
     */
    private Adapter<?> realAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the old wrapper's observer so changes in the replaced adapter stop reaching it.
        if (wrapAdapter != null) wrapAdapter.stopObserving();
        realAdapter = adapter;
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public Adapter<?> getRealAdapter() {
        return realAdapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Changes made while detached were not forwarded, so a full refresh follows
        // re-registration.
        if (wrapAdapter != null && !wrapAdapter.observing) {
            wrapAdapter.startObserving();
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (wrapAdapter != null) wrapAdapter.stopObserving();
    }

    public void addHeaderView(View view) {
        // Null and repeated views are ignored, so each header appears once.
        if (view == null || headerViews.contains(view)) return;
        headerViews.add(view);
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view) && wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    /** 头部 View 的 viewType：从这个值往下数，和原适配器的类型分开。 */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private static final class HeaderHolder extends ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;
        private final AdapterDataObserver observer;
        // Tracks registration so start and stop can be called repeatedly without registering or
        // unregistering twice.
        private boolean observing;

        private void startObserving() {
            if (observing) return;
            inner.registerAdapterDataObserver(observer);
            observing = true;
        }

        private void stopObserving() {
            if (!observing) return;
            inner.unregisterAdapterDataObserver(observer);
            observing = false;
        }

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // With two headers, an inner change at position 0 is reported at position 2.
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Both ends are shifted by the header count.
                    notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
                }
            };
            startObserving();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reverses getItemViewType: any type inside the header range yields the header's
            // index.
            int headerIndex = viewType - HEADER_TYPE_BASE;
            if (headerIndex >= 0 && headerIndex < headerViews.size()) {
                View header = headerViews.get(headerIndex);
                // A view can have only one parent, so the header is detached before it goes into a
                // new holder.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                return new HeaderHolder(header);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Headers need no binding because the holder is the header view itself.
            if (position >= headerViews.size()) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE_BASE + position;
            }
            return inner.getItemViewType(position - headerViews.size());
        }
    }
}

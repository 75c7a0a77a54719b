/*
 * Shows CateBean name/value pairs in a vertical ticker that does not respond to touch. setItems
 * fills an endless adapter and starts a timer on AutoScrollHandler. Each tick scrolls the
 * RecyclerView by 96 px and schedules the next tick 2.5 s later, so the loop keeps running until
 * detach removes its messages; another setItems restarts the timer.
 */
package com.ixrovio.metastar.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SmoothScrollLayout extends FrameLayout {

    private final RecyclerView recyclerView;
    private final AutoScrollHandler handler;
    private final ItemAdapter adapter;

    public SmoothScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmoothScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_smooth_scroll,this);
        handler = new AutoScrollHandler(this);
        adapter = new ItemAdapter();
        recyclerView = findViewById(R.id.rvNews);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns false without calling super, so no touch reaches the list or its rows and the
        // ticker cannot be dragged.
        return false;
    }

    public void setData(List<CateBean> items) {
        setItems(items);
    }

    public void setItems(List<CateBean> items){
        adapter.setItems(items);
        if (items != null && items.size() > 0){
            // Removing pending ticks first keeps repeated setItems calls from starting parallel
            // loops. A null or empty list clears the adapter but leaves any running loop alone.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0,2500);
        }
    }
    public void autoScroll() {
        // Scrolls 96 raw pixels per tick, with no density scaling.
        recyclerView.smoothScrollBy(0,96);
        handler.sendEmptyMessageDelayed(0,2500);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending tick. After the view is reattached, scrolling resumes
        // only on the next non-empty setItems.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * The class is static and holds the layout through a weak reference, so queued ticks do not
     * keep the layout alive. The no-argument Handler binds to the looper of the thread that
     * constructs the layout.
     */
    public static class AutoScrollHandler extends Handler{
        private WeakReference<SmoothScrollLayout> layoutRef;
        public AutoScrollHandler(SmoothScrollLayout layout){
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (layoutRef.get() != null){
                layoutRef.get().autoScroll();
            }
        }

    }


    public static class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private final List<CateBean> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Positions wrap with modulo: with 3 items, position 7 shows item 7 % 3 = 1.
            holder.titleView.setText(items.get(position % items.size()).getName());
            holder.thingView.setText(items.get(position % items.size()).getValue());
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smooth_scroll, parent, false);
            return new ItemViewHolder(view);
        }


        public void setItems(List<CateBean> items){
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        // Endless list: positions wrap around the items
        @Override
        public int getItemCount() {
            // Reporting 0 for an empty list keeps onBindViewHolder from taking a modulo by zero.
            return items.size() > 0?Integer.MAX_VALUE:0;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        private final TextView titleView;
        private final TextView thingView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            thingView = itemView.findViewById(R.id.tv_thing);
        }

    }

}

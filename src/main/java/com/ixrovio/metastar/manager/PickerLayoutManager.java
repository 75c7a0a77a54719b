package com.ixrovio.metastar.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚轮选择器的布局：竖直列表，记下当前选中的条目（scrollToPosition / smoothScrollToPosition
 * 滚到的那一项），选中项变化时通知监听。
 */
public class PickerLayoutManager extends LinearLayoutManager {

    public interface OnPickerSelectedListener {
        void onPickerSelected(RecyclerView recyclerView, int position);
    }

    private int currentPosition;
    private OnPickerSelectedListener listener;

    public PickerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnPickerSelectedListener(OnPickerSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        int count = getItemCount();
        if (count <= 0) return 0;
        return Math.max(0, Math.min(currentPosition, count - 1));
    }

    public int getPickedPosition() {
        return getCurrentPosition();
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        select(position);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
        select(position);
    }

    private void select(int position) {
        if (position < 0 || position == currentPosition) return;
        currentPosition = position;
        if (listener != null) {
            RecyclerView recyclerView = null;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                if (child.getParent() instanceof RecyclerView) recyclerView = (RecyclerView) child.getParent();
            }
            listener.onPickerSelected(recyclerView, position);
        }
    }

    public static final class Builder {

        private final Context context;
        private int orientation = VERTICAL;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(context, orientation);
        }
    }
}

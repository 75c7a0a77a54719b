/*
 * select() is the only place the picked position changes. It is reached from scrollToPosition,
 * smoothScrollToPosition and the idle scroll state, and it fires the listener only for a new,
 * non-negative position. recyclerView() finds the host list through the first child's parent, so
 * snapping needs at least one laid-out child, and without one the listener receives null as its
 * list argument. The Builder only chooses the orientation.
 */
package com.ixrovio.metastar.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚轮选择器的布局：竖直列表，记下当前选中的条目（scrollToPosition / smoothScrollToPosition
 * 滚到的那一项，排在列表开头；或拖动停下时对齐到离开头最近的那一项），选中项变化时通知监听。
 */
public class PickerLayoutManager extends LinearLayoutManager {

    public interface OnPickerSelectedListener {
        void onPickerSelected(RecyclerView recyclerView, int position);
    }

    /**
     * Raw last pick. It can exceed the item count after the data shrinks, which is why
     * getCurrentPosition clamps it.
     */
    private int currentPosition;
    private OnPickerSelectedListener listener;

    public PickerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnPickerSelectedListener(OnPickerSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps into [0, count-1]: for example, 7 with 5 items gives 4, and an empty list gives 0.
     */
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
        // super runs first, so the list has already been asked to move when the listener hears of
        // the new pick.
        super.scrollToPosition(position);
        select(position);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
        select(position);
    }

    /** A drag (or a scroll) has stopped: the row nearest where the picked row sits is lined up there and picked. */
    @Override
    public void onScrollStateChanged(int state) {
        RecyclerView recyclerView = recyclerView();
        // Acts only once scrolling has settled, and it needs a laid-out child to reach the
        // RecyclerView.
        if (state != RecyclerView.SCROLL_STATE_IDLE || recyclerView == null) return;
        boolean vertical = getOrientation() == VERTICAL;
        View nearest = null;
        int nearestOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Distance of the child's leading edge from the start of the padded content area. The
            // child with the smallest absolute distance wins, and the earliest child wins a tie.
            int offset = vertical ? child.getTop() - recyclerView.getScrollY() - getPaddingTop()
                    : child.getLeft() - recyclerView.getScrollX() - getPaddingLeft();
            if (nearest == null || Math.abs(offset) < Math.abs(nearestOffset)) {
                nearest = child;
                nearestOffset = offset;
            }
        }
        if (nearest == null) return;
        if (nearestOffset != 0) {
            // Scrolling by that offset puts the nearest row's edge at the start. For example, a
            // top of -30 makes scrollBy(0, -30) pull the row 30 px back into full view.
            recyclerView.scrollBy(vertical ? 0 : nearestOffset, vertical ? nearestOffset : 0);
        }
        // Picks the snapped row. select ignores it when it is already current, so a re-settle on
        // the same row stays silent.
        select(getPosition(nearest));
    }

    private RecyclerView recyclerView() {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            if (child.getParent() instanceof RecyclerView) return (RecyclerView) child.getParent();
        }
        return null;
    }

    private void select(int position) {
        // Negative positions and repeats are dropped, so the listener fires once per actual
        // change.
        if (position < 0 || position == currentPosition) return;
        currentPosition = position;
        if (listener != null) {
            // The list passed here is null when no child is attached.
            listener.onPickerSelected(recyclerView(), position);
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

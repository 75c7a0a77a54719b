/*
 * Provides vertical drag-to-reorder for RecyclerView lists through ItemTouchHelper. Swiping is
 * disabled and long-press start is off, so in ItemTouchHelper a drag begins only through an
 * explicit startDrag call. onMove reads both binding-adapter positions and forwards the move to
 * whichever of three adapter types the callback was built with. For two of them it refuses the
 * move when either end is not draggable. onSelectedChanged dims the picked item and clearView
 * restores full opacity.
 */
package app.util;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import app.adapter.AiSubscriptionAdapter;
import app.adapter.ServerDetailsAdapter2;
import app.adapter.ServerDetailsSonAdapter;
import app.base.BaseListAdapter;

/**
 * 拖拽排序回调
 * 实现RecyclerView条目的拖拽排序功能
 */
public class DragCallback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {

    /**
     * The adapter given at construction decides which branch onMove takes. getMovementFlags
     * instead inspects the RecyclerView's current adapter.
     */
    private final BaseListAdapter adapter;

    /**
     * 构造函数
     * @param adapter RecyclerView的适配器
     */
    public DragCallback(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 获取拖拽和滑动方向的标志
     * 只支持垂直方向的拖拽，不支持滑动删除
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // This local shadows the field. The cast requires the attached adapter to be a
        // BaseListAdapter, and with no adapter attached the flags are 0, which disables dragging.
        BaseListAdapter adapter = (BaseListAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // UP and DOWN are the drag directions and 0 is the swipe directions, so horizontal drags
        // and swipes never start.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * 移动条目回调
     * 在拖拽过程中实时处理移动事件
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Binding-adapter positions index the adapter's own item list, which is what getItem and
        // moveItem take.
        int fromPosition = source.getBindingAdapterPosition();
        int toPosition = target.getBindingAdapterPosition();
        // 处理不同适配器的移动逻辑
        if (adapter instanceof ServerDetailsSonAdapter) {
            ServerDetailsSonAdapter serverAdapter = (ServerDetailsSonAdapter) adapter;
            // 检查条目是否可拖拽
            if (!serverAdapter.getItem(fromPosition).isCanDrag() || !serverAdapter.getItem(toPosition).isCanDrag()) {
                // Returning false tells ItemTouchHelper the swap did not happen. Both the dragged
                // item and the one it is over must allow dragging, so a non-draggable row cannot
                // be displaced or passed.
                return false;
            }
            serverAdapter.moveItem(fromPosition, toPosition);
        } else if (adapter instanceof ServerDetailsAdapter2) {
            // Same rule as the previous branch, but this adapter's items report it through
            // isDraggable.
            ServerDetailsAdapter2 serverAdapter = (ServerDetailsAdapter2) adapter;
            // 检查条目是否可拖拽
            if (!serverAdapter.getItem(fromPosition).isDraggable() || !serverAdapter.getItem(toPosition).isDraggable()) {
                return false;
            }
            serverAdapter.moveItem(fromPosition, toPosition);
        } else if (adapter instanceof AiSubscriptionAdapter) {
            AiSubscriptionAdapter aiSubscriptionAdapter = (AiSubscriptionAdapter) adapter;
            // This adapter has no per-item check, so every move is accepted.
            aiSubscriptionAdapter.moveItem(fromPosition, toPosition);
        }
        // Reached after a move, and also for adapter types not listed above, where no move is
        // made.
        return true;
    }

    /**
     * 是否支持长按拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // With long press off, holding an item does nothing by itself.
        return false;
    }

    /**
     * 滑动删除回调
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * 选中状态改变回调
     * 在拖拽开始时添加动画效果
     */
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // A null holder returns early, so super is not called in that case.
        if (viewHolder == null) {
            return;
        }
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Any non-idle state, which here can only be dragging since swiping is off, fades the
            // item to 0.8 alpha over 100 ms.
            ViewCompat.animate(viewHolder.itemView).setDuration(100L).alpha(0.8F).start();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 清除状态回调
     * 在拖拽结束时恢复动画效果
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Undoes the 0.8 alpha from onSelectedChanged over the same 100 ms once the interaction
        // ends.
        ViewCompat.animate(viewHolder.itemView).setDuration(100L).alpha(1.0F).start();
        super.clearView(recyclerView, viewHolder);
        viewHolder.getLayoutPosition();
    }

    /**
     * 绘制拖拽效果，交由父类处理
     */
    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

}

/*
 * Drives drag-to-delete on a RecyclerView. A long press starts a drag in any direction, swiping is
 * disabled, and the callbacks turn drag state into SwipeListener calls. onSelectedChanged opens
 * the menu, onChildDraw shows or hides the delete target by vertical offset and fires onSwipe, and
 * clearView resets everything and reports onReleased. The swiped flag is shared between
 * getAnimationDuration, onChildDraw and resetState.
 */
package app.util;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.R;

/**
 * Reports drag progress to a SwipeListener. The menu opens when a drag starts, and onSwipe fires
 * only once getAnimationDuration has set swiped while the item is past the threshold in onChildDraw.
 */
public class SwipeCallback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {

    public interface SwipeListener {
        void setMenuOpen(boolean open);
        void setDeleteVisible(boolean visible);
        void onSwipe(int position);
        void onReleased();
    }

    /**
     * Set at release, when ItemTouchHelper asks for the drop animation's duration; cleared by
     * resetState.
     */
    private boolean swiped;
    private SwipeListener listener;

    private int dragFlags;
    private int swipeFlags;

    private void resetState() {
        if (null != listener) {
            listener.setDeleteVisible(false);
            listener.setMenuOpen(false);
        }
        swiped = false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags of 0 keep ItemTouchHelper from ever swiping an item, so onSwiped is never
        // invoked; removal goes through onChildDraw instead.
        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // state 2: item is being dragged
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            if (null != listener) {
                listener.setMenuOpen(true);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Accepts every hover target without changing adapter data, so the list order stays as it
        // was.
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resetting before onReleased means the listener already sees the menu closed and the
        // delete target hidden when it is told of the release.
        resetState();
        if (null != listener) listener.onReleased();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // Marks that getAnimationDuration has run; the next call to onChildDraw that is past the threshold then fires onSwipe.
        swiped = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (null == listener) return;
        recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_78);
        final int deviation = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_16);
        // The item must move down by its distance to the recycler's bottom edge plus the dp_16
        // margin. With a 1000 px recycler, an item bottom at 700 and a 48 px margin, dY has to
        // reach 348.
        if (dY >= recyclerView.getHeight() - viewHolder.itemView.getBottom() + deviation) {
            listener.setDeleteVisible(true);
            if (swiped) {
                listener.onSwipe(viewHolder.getLayoutPosition());
                // resetState clears swiped, so onSwipe fires once per gesture. Returning here
                // skips super.onChildDraw for that frame.
                resetState();
                return;
            }
        }
        else {
            // Below the threshold the delete target hides, and the menu also closes if the item
            // view has been made invisible.
            if (View.INVISIBLE == viewHolder.itemView.getVisibility())
                listener.setMenuOpen(false);
            listener.setDeleteVisible(false);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}

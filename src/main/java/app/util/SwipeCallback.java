package app.util;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.R;

/**
 * Reports drag progress to a SwipeListener. The menu opens when a drag starts, and onSwipe fires
 * only once g has set swiped while the item is past the threshold in w.
 */
public class SwipeCallback extends c.y.a.o_2.f_2 {

    public interface SwipeListener {
        void setMenuOpen(boolean open);
        void setDeleteVisible(boolean visible);
        void onSwipe(int position);
        void onReleased();
    }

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
    public boolean t() {
        return true;
    }

    @Override
    public int l(RecyclerView recyclerView, RecyclerView.f0 viewHolder) {
        dragFlags = 0xF;
        swipeFlags = 0;
        return c.y.a.o_2.f_2.v(dragFlags, swipeFlags);
    }

    @Override
    public void C(RecyclerView.f0 viewHolder, int actionState) {
        // state 2: item is being dragged
        if (2 == actionState) {
            if (null != listener) {
                listener.setMenuOpen(true);
            }
        }
        super.C(viewHolder, actionState);
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean A(RecyclerView recyclerView, RecyclerView.f0 viewHolder, RecyclerView.f0 target) {
        return true;
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.f0 viewHolder) {
        super.c(recyclerView, viewHolder);
        // resetState closes the delete state and the menu before onReleased, so the listener sees
        // both closed first.
        resetState();
        if (null != listener) listener.onReleased();
    }

    @Override
    public void D(RecyclerView.f0 viewHolder, int direction) {

    }

    @Override
    public long g(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // Marks that g has run; the next call to w that is past the threshold then fires onSwipe.
        swiped = true;
        return super.g(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void w(Canvas c, RecyclerView recyclerView, RecyclerView.f0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (null == listener) return;
        recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_78);
        final int deviation = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_16);
        // dY must reach the gap from the item's bottom to the list's bottom plus dp_16. For
        // example, a height of 1000, a bottom of 800 and a deviation of 48 need dY ≥ 248.
        if (dY >= recyclerView.getHeight() - viewHolder.itemView.getBottom() + deviation) {
            listener.setDeleteVisible(true);
            if (swiped) {
                listener.onSwipe(viewHolder.getLayoutPosition());
                // resetState clears swiped, so onSwipe fires once per gesture. Returning here
                // skips super.w for that frame.
                resetState();
                return;
            }
        }
        else {
            // An invisible item view also closes the menu.
            if (View.INVISIBLE == viewHolder.itemView.getVisibility())
                listener.setMenuOpen(false);
            listener.setDeleteVisible(false);
        }
        super.w(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}

// Stand-in for the obfuscated AndroidX ItemTouchHelper (c.y.a.o_2 = ItemTouchHelper, its f_2 =
// ItemTouchHelper.Callback), as the app calls it. Callback members under their obfuscated names
// exist for a holder typed RecyclerView.ViewHolder and for one typed RecyclerView.f0 (its
// obfuscated base): a subclass overrides either; the real-name member hands on to the f0 one,
// whose default hands on to the ViewHolder one, whose default is the real Callback's.
package c.y.a;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class o_2 extends ItemTouchHelper {

    public o_2(f_2 callback) {
        super(callback);
    }

    /** attachToRecyclerView */
    public void g(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    /** startDrag */
    public void B(RecyclerView.ViewHolder viewHolder) {
        startDrag(viewHolder);
    }

    public abstract static class f_2 extends ItemTouchHelper.Callback {

        /** makeMovementFlags */
        public static int v(int dragFlags, int swipeFlags) {
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        // getMovementFlags
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return l(recyclerView, (RecyclerView.f0) viewHolder);
        }

        public int l(RecyclerView recyclerView, RecyclerView.f0 viewHolder) {
            return l(recyclerView, (RecyclerView.ViewHolder) viewHolder);
        }

        public int l(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return 0;
        }

        // onMove
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return A(recyclerView, (RecyclerView.f0) viewHolder, (RecyclerView.f0) target);
        }

        public boolean A(RecyclerView recyclerView, RecyclerView.f0 viewHolder, RecyclerView.f0 target) {
            return A(recyclerView, (RecyclerView.ViewHolder) viewHolder, (RecyclerView.ViewHolder) target);
        }

        public boolean A(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        // onSwiped
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            D((RecyclerView.f0) viewHolder, direction);
        }

        public void D(RecyclerView.f0 viewHolder, int direction) {
            D((RecyclerView.ViewHolder) viewHolder, direction);
        }

        public void D(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        // isLongPressDragEnabled
        @Override
        public boolean isLongPressDragEnabled() {
            return t();
        }

        public boolean t() {
            return super.isLongPressDragEnabled();
        }

        // onSelectedChanged
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            C((RecyclerView.f0) viewHolder, actionState);
        }

        public void C(RecyclerView.f0 viewHolder, int actionState) {
            C((RecyclerView.ViewHolder) viewHolder, actionState);
        }

        public void C(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        // clearView
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            c(recyclerView, (RecyclerView.f0) viewHolder);
        }

        public void c(RecyclerView recyclerView, RecyclerView.f0 viewHolder) {
            c(recyclerView, (RecyclerView.ViewHolder) viewHolder);
        }

        public void c(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
        }

        // getAnimationDuration
        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            return g(recyclerView, animationType, animateDx, animateDy);
        }

        public long g(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }

        // onChildDraw
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            w(c, recyclerView, (RecyclerView.f0) viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        public void w(Canvas c, RecyclerView recyclerView, RecyclerView.f0 viewHolder,
                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
            w(c, recyclerView, (RecyclerView.ViewHolder) viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        public void w(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        // onChildDrawOver
        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
            x(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        public void x(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}

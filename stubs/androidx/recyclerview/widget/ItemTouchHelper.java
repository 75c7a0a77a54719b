// Stand-in for AndroidX ItemTouchHelper (androidx.recyclerview.widget.ItemTouchHelper): drags a
// list item (started by startDrag or a long press) with the finger, asks the Callback to move it
// over the item beneath, and animates it back when released. Swiping away is not supported.
// The JVM host draws nothing, so each drag step and each step of the return animation is handed
// to the Callback's onChildDraw / onChildDrawOver at once (with a canvas of its own) instead of
// from the list's onDraw.
package androidx.recyclerview.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;
    public static final int ANIMATION_TYPE_SWIPE_SUCCESS = 1 << 1;
    public static final int ANIMATION_TYPE_SWIPE_CANCEL = 1 << 2;
    public static final int ANIMATION_TYPE_DRAG = 1 << 3;

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private GestureDetector mGestureDetector;
    private RecyclerView.ViewHolder mSelected;
    private int mActionState = ACTION_STATE_IDLE;
    private float mInitialX;
    private float mInitialY;
    private float mDx;
    private float mDy;
    private int mSelectedStartX;
    private int mSelectedStartY;
    private final List<Recover> mRecovers = new ArrayList<>();

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeItemDecoration(this);
            mRecyclerView.removeOnItemTouchListener(this);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addItemDecoration(this);
            recyclerView.addOnItemTouchListener(this);
            mGestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    if (mSelected != null || !mCallback.isLongPressDragEnabled()) {
                        return;
                    }
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    RecyclerView.ViewHolder holder = child == null ? null : mRecyclerView.getChildViewHolder(child);
                    if (holder != null && hasDragFlag(holder)) {
                        mInitialX = e.getX();
                        mInitialY = e.getY();
                        select(holder, ACTION_STATE_DRAG);
                    }
                }
            });
        }
    }

    private boolean hasDragFlag(RecyclerView.ViewHolder holder) {
        int flags = mCallback.getMovementFlags(mRecyclerView, holder);
        return ((flags >> (ACTION_STATE_DRAG * 8)) & 0xff) != 0;
    }

    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView == null || viewHolder == null || viewHolder.itemView.getParent() != mRecyclerView
                || !hasDragFlag(viewHolder)) {
            return;
        }
        select(viewHolder, ACTION_STATE_DRAG);
    }

    private void select(RecyclerView.ViewHolder selected, int actionState) {
        if (mSelected != null) {
            recover(mSelected, mActionState);
            mSelected = null;
        }
        if (selected != null) {
            mSelected = selected;
            mDx = 0;
            mDy = 0;
            mSelectedStartX = selected.itemView.getLeft();
            mSelectedStartY = selected.itemView.getTop();
            if (mRecyclerView.getParent() != null) {
                mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        mActionState = selected == null ? ACTION_STATE_IDLE : actionState;
        mCallback.onSelectedChanged(selected, mActionState);
        mRecyclerView.invalidate();
    }

    /** Animates a released item back to its place, then clears it. */
    private void recover(final RecyclerView.ViewHolder holder, int actionState) {
        final float startX = mSelectedStartX + mDx - holder.itemView.getLeft();
        final float startY = mSelectedStartY + mDy - holder.itemView.getTop();
        final Recover recover = new Recover(holder, actionState, startX, startY);
        long duration = mCallback.getAnimationDuration(mRecyclerView, ANIMATION_TYPE_DRAG, -startX, -startY);
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            recover.x = startX * f;
            recover.y = startY * f;
            drawFrame();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                mRecovers.remove(recover);
                mCallback.clearView(mRecyclerView, holder);
                mRecyclerView.invalidate();
            }
        });
        mRecovers.add(recover);
        animator.start();
    }

    private static final class Recover {
        final RecyclerView.ViewHolder holder;
        final int actionState;
        float x;
        float y;

        Recover(RecyclerView.ViewHolder holder, int actionState, float x, float y) {
            this.holder = holder;
            this.actionState = actionState;
            this.x = x;
            this.y = y;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(e);
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mSelected == null) {
            mInitialX = e.getX();
            mInitialY = e.getY();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSelected != null) {
            select(null, ACTION_STATE_IDLE);
        }
        return mSelected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(e);
        }
        if (mSelected == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int flags = (mCallback.getMovementFlags(rv, mSelected) >> (ACTION_STATE_DRAG * 8)) & 0xff;
                mDx = (flags & (LEFT | RIGHT | START | END)) != 0 ? e.getX() - mInitialX : 0;
                mDy = (flags & (UP | DOWN)) != 0 ? e.getY() - mInitialY : 0;
                moveIfNecessary();
                drawFrame();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                select(null, ACTION_STATE_IDLE);
                break;
            default:
                break;
        }
    }

    private void moveIfNecessary() {
        if (mActionState != ACTION_STATE_DRAG || mRecyclerView.isLayoutRequested()) {
            return;
        }
        View view = mSelected.itemView;
        float centerX = mSelectedStartX + mDx + view.getWidth() / 2f;
        float centerY = mSelectedStartY + mDy + view.getHeight() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (child == view) {
                continue;
            }
            if (centerX >= child.getLeft() && centerX < child.getRight() && centerY >= child.getTop() && centerY < child.getBottom()) {
                RecyclerView.ViewHolder target = mRecyclerView.getChildViewHolder(child);
                if (target != null) {
                    // Calls onMove for whichever item holds the dragged view's centre and ignores
                    // its result. AndroidX also requires the drag to pass getMoveThreshold, asks
                    // canDropOver first and calls onMoved when onMove returns true.
                    mCallback.onMove(mRecyclerView, mSelected, target);
                }
                return;
            }
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept && mSelected != null) {
            select(null, ACTION_STATE_IDLE);
        }
    }

    @Override
    void onLayoutDone(RecyclerView parent) {
        if (mSelected != null || !mRecovers.isEmpty()) {
            drawFrame();
        }
    }

    /** One frame of the drag: the Callback places the dragged and the returning items. */
    private void drawFrame() {
        Canvas c = new Canvas();
        for (Recover recover : new ArrayList<>(mRecovers)) {
            mCallback.onChildDraw(c, mRecyclerView, recover.holder, recover.x, recover.y, recover.actionState, false);
        }
        if (mSelected != null) {
            float tx = mSelectedStartX + mDx - mSelected.itemView.getLeft();
            float ty = mSelectedStartY + mDy - mSelected.itemView.getTop();
            mCallback.onChildDraw(c, mRecyclerView, mSelected, tx, ty, mActionState, true);
            mCallback.onChildDrawOver(c, mRecyclerView, mSelected, tx, ty, mActionState, true);
        }
        mRecyclerView.invalidate();
    }

    public abstract static class Callback {

        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * 8);
        }

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags)
                    | makeFlag(ACTION_STATE_SWIPE, swipeFlags)
                    | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0f);
            viewHolder.itemView.setTranslationY(0f);
        }

        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Only the translation is set. On API 21 and later, AndroidX also raises the active
            // item's elevation above its siblings, and its clearView restores the saved elevation.
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }

        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
        }

        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            // Fixed durations of 200 ms for a drag return and 250 ms otherwise. AndroidX uses
            // these only when the list has no ItemAnimator; otherwise it takes the animator's move
            // or remove duration.
            return animationType == ANIMATION_TYPE_DRAG ? 200 : 250;
        }
    }
}

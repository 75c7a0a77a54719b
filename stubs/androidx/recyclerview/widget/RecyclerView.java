// Stand-in for AndroidX RecyclerView (androidx.recyclerview.widget.RecyclerView): a ViewGroup that
// creates and binds one holder per adapter item (no recycling), lays them out through its
// LayoutManager, scrolls its content and follows the adapter's notify calls at its next layout pass.
package androidx.recyclerview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    /** An "endless" adapter (count near Integer.MAX_VALUE) gets at most this many holders. */
    static final int MAX_HOLDERS = 1000;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    final List<ViewHolder> mHolders = new ArrayList<>();
    /** As the real one, adapter changes wait for the next layout pass: the whole set anew, or the holders in
     *  their new order (null: an item still to be made) with those to bind again and their payloads. */
    private boolean mPendingAll;
    private List<ViewHolder> mPending;
    private final Map<ViewHolder, List<Object>> mToBind = new IdentityHashMap<>();
    final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    final List<OnItemTouchListener> mTouchListeners = new ArrayList<>();
    private final AdapterDataObserver mObserver = new Observer();
    private final State mState = new State();
    private int mScrollState = SCROLL_STATE_IDLE;
    int mContentWidth;
    int mContentHeight;
    private ValueAnimator mScrollAnimator;
    private OnItemTouchListener mActiveTouchListener;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        createLayoutManager(context, attrs, defStyle);
    }

    /** The value of a layout attribute by its name (app:layoutManager, app:spanCount, ...), or null. */
    static String attr(AttributeSet attrs, String name) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    return attrs.getAttributeValue(i);
                }
            }
        }
        return null;
    }

    /** As the real one: a layout manager named in the layout file (app:layoutManager) is made here. */
    private void createLayoutManager(Context context, AttributeSet attrs, int defStyle) {
        String className = attr(attrs, "layoutManager");
        if (className == null || className.trim().isEmpty()) {
            return;
        }
        className = className.trim();
        if (className.charAt(0) == '.') {
            className = context.getPackageName() + className;
        } else if (!className.contains(".")) {
            className = RecyclerView.class.getPackage().getName() + "." + className;
        }
        try {
            Class<? extends LayoutManager> type = Class.forName(className, false, context.getClassLoader())
                    .asSubclass(LayoutManager.class);
            LayoutManager manager;
            try {
                manager = type.getConstructor(Context.class, AttributeSet.class, int.class, int.class)
                        .newInstance(context, attrs, defStyle, 0);
            } catch (NoSuchMethodException e) {
                manager = type.getConstructor().newInstance();
            }
            setLayoutManager(manager);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException(attrs.getPositionDescription() + ": Unable to make the layout manager " + className, e);
        }
    }

    // ---------------------------------------------------------------- adapter and holders

    public void setAdapter(Adapter adapter) {
        stopScroll();
        if (mAdapter != null) {
            mAdapter.mObservers.remove(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        mAdapter = adapter;
        removeAllHolders();
        // As the real one: a new adapter is laid out from its first item.
        scrollTo(0, 0);
        mPending = null;
        mToBind.clear();
        mPendingAll = adapter != null;
        if (adapter != null) {
            adapter.mObservers.add(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    private int boundedCount() {
        return mAdapter == null ? 0 : Math.min(mAdapter.getItemCount(), MAX_HOLDERS);
    }

    @SuppressWarnings("unchecked")
    private ViewHolder createAndBind(int position) {
        int type = mAdapter.getItemViewType(position);
        ViewHolder holder = mAdapter.createViewHolder(this, type);
        holder.mOwner = this;
        mAdapter.bindViewHolder(holder, position);
        return holder;
    }

    private void addHolder(int index, ViewHolder holder) {
        mHolders.add(index, holder);
        View view = holder.itemView;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, index);
        ((LayoutParams) view.getLayoutParams()).mViewHolder = holder;
        mAdapter.onViewAttachedToWindow(holder);
    }

    private void removeHolder(int index) {
        ViewHolder holder = mHolders.remove(index);
        removeView(holder.itemView);
        if (mAdapter != null) {
            mAdapter.onViewDetachedFromWindow(holder);
            mAdapter.onViewRecycled(holder);
        }
        holder.mOwner = null;
    }

    private void removeAllHolders() {
        while (!mHolders.isEmpty()) {
            removeHolder(mHolders.size() - 1);
        }
    }

    /** Whole data set changed: holders of the same view type are bound again, the rest made anew. */
    @SuppressWarnings("unchecked")
    void rebuildAll() {
        int count = boundedCount();
        while (mHolders.size() > count) {
            removeHolder(mHolders.size() - 1);
        }
        for (int i = 0; i < count; i++) {
            if (i < mHolders.size()) {
                ViewHolder holder = mHolders.get(i);
                if (holder.mItemViewType == mAdapter.getItemViewType(i)) {
                    mAdapter.bindViewHolder(holder, i);
                    continue;
                }
                removeHolder(i);
            }
            addHolder(i, createAndBind(i));
        }
        requestLayout();
    }

    /** The holders as the adapter changed since the last layout pass (made from the laid-out ones). */
    private List<ViewHolder> pending() {
        if (mPending == null) {
            mPending = new ArrayList<>(mHolders);
        }
        requestLayout();
        return mPending;
    }

    /** At the layout pass: holders dropped, made, moved and bound again as the adapter changed. */
    @SuppressWarnings("unchecked")
    private void applyPending() {
        if (mAdapter == null || (!mPendingAll && mPending == null)) {
            return;
        }
        List<ViewHolder> order = mPending;
        mPending = null;
        if (mPendingAll) {
            mPendingAll = false;
            mToBind.clear();
            rebuildAll();
            return;
        }
        int count = boundedCount();
        while (order.size() > count) {
            order.remove(order.size() - 1);
        }
        while (order.size() < count) {
            order.add(null);
        }
        for (int i = mHolders.size() - 1; i >= 0; i--) {
            if (!order.contains(mHolders.get(i))) {
                removeHolder(i);
            }
        }
        // Changes land at once with no ItemAnimator; the library by default animates adds,
        // removes, moves and changes with DefaultItemAnimator.
        for (int i = 0; i < count; i++) {
            ViewHolder holder = order.get(i);
            List<Object> payloads = holder == null ? null : mToBind.get(holder);
            if (holder == null || (payloads != null && holder.mItemViewType != mAdapter.getItemViewType(i))) {
                if (holder != null) {
                    removeHolder(mHolders.indexOf(holder));
                }
                addHolder(i, createAndBind(i));
                continue;
            }
            int at = mHolders.indexOf(holder);
            if (at != i) {
                mHolders.add(i, mHolders.remove(at));
                removeViewInLayout(holder.itemView);
                addViewInLayout(holder.itemView, i, holder.itemView.getLayoutParams(), true);
            }
            if (payloads != null) {
                mAdapter.bindViewHolder(holder, i, payloads.contains(null) ? Collections.emptyList() : payloads);
            }
        }
        mToBind.clear();
    }

    private class Observer extends AdapterDataObserver {
        @Override
        public void onChanged() {
            mPendingAll = true;
            requestLayout();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            List<ViewHolder> order = pending();
            for (int i = Math.max(positionStart, 0); i < Math.min(positionStart + itemCount, order.size()); i++) {
                if (order.get(i) != null) {
                    mToBind.computeIfAbsent(order.get(i), h -> new ArrayList<>()).add(payload);
                }
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            List<ViewHolder> order = pending();
            int start = Math.max(0, Math.min(positionStart, order.size()));
            for (int i = 0; i < itemCount && start + i < MAX_HOLDERS; i++) {
                order.add(start + i, null);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            List<ViewHolder> order = pending();
            for (int i = 0; i < itemCount && positionStart < order.size(); i++) {
                order.remove(positionStart);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            List<ViewHolder> order = pending();
            for (int i = 0; i < itemCount; i++) {
                int from = fromPosition + i;
                int to = toPosition + i;
                if (from >= 0 && to >= 0 && from < order.size() && to < order.size()) {
                    order.add(to, order.remove(from));
                }
            }
        }
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    public ViewHolder getChildViewHolder(View child) {
        // A view with another parent, or with layout params of another class, gives null here; the
        // library throws IllegalArgumentException for a view that is not its direct child.
        ViewGroup.LayoutParams lp = child == null ? null : child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX() - getScrollX();
            float top = child.getTop() + child.getTranslationY() - getScrollY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getAdapterPosition();
    }

    // ---------------------------------------------------------------- layout

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        // A manager still attached to another list is just taken over here; the library throws
        // IllegalArgumentException for that. When the manager changes, the library also removes
        // and recycles the current views, which stay in place here.
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    private LayoutManager layout() {
        // The library, with no manager, logs an error and lays out nothing; here a vertical
        // LinearLayoutManager is made and kept, so getLayoutManager no longer returns null after
        // the first measure, layout or scroll.
        if (mLayout == null) {
            // no manager set (e.g. only named in a layout file): a vertical list
            mLayout = new LinearLayoutManager(getContext());
            mLayout.mRecyclerView = this;
        }
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decor) {
        addItemDecoration(decor, -1);
    }

    public void addItemDecoration(ItemDecoration decor, int index) {
        if (index < 0) {
            mDecorations.add(decor);
        } else {
            mDecorations.add(index, decor);
        }
        requestLayout();
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mDecorations.remove(decor);
        requestLayout();
        invalidate();
    }

    Rect decorInsets(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.mDecorInsets.set(0, 0, 0, 0);
        Rect tmp = new Rect();
        for (ItemDecoration decor : mDecorations) {
            tmp.set(0, 0, 0, 0);
            decor.getItemOffsets(tmp, child, this, mState);
            lp.mDecorInsets.left += tmp.left;
            lp.mDecorInsets.top += tmp.top;
            lp.mDecorInsets.right += tmp.right;
            lp.mDecorInsets.bottom += tmp.bottom;
        }
        return lp.mDecorInsets;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        applyPending();
        mState.mItemCount = mAdapter == null ? 0 : mAdapter.getItemCount();
        layout().measureChildren(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        applyPending();
        layout().layoutChildren();
        clampScroll();
        for (ItemDecoration decor : new ArrayList<>(mDecorations)) {
            decor.onLayoutDone(this);
        }
    }

    void setContentSize(int width, int height) {
        mContentWidth = width;
        mContentHeight = height;
    }

    void setMeasured(int width, int height) {
        setMeasuredDimension(width, height);
    }

    private void clampScroll() {
        int x = Math.max(0, Math.min(getScrollX(), maxScrollX()));
        int y = Math.max(0, Math.min(getScrollY(), maxScrollY()));
        if (x != getScrollX() || y != getScrollY()) {
            scrollTo(x, y);
        }
    }

    int maxScrollX() {
        return Math.max(0, mContentWidth - getWidth());
    }

    int maxScrollY() {
        return Math.max(0, mContentHeight - getHeight());
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ---------------------------------------------------------------- drawing

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : mDecorations) {
            decor.onDrawOver(c, this, mState);
        }
    }

    // ---------------------------------------------------------------- scrolling

    @Override
    public void scrollBy(int x, int y) {
        LayoutManager lm = layout();
        int dx = lm.canScrollHorizontally() ? Math.max(-getScrollX(), Math.min(x, maxScrollX() - getScrollX())) : 0;
        int dy = lm.canScrollVertically() ? Math.max(-getScrollY(), Math.min(y, maxScrollY() - getScrollY())) : 0;
        if (dx != 0 || dy != 0) {
            // The list moves by the View's own scroll offset, so getScrollX and getScrollY give
            // how far it is scrolled; the library keeps them at zero, offsets the children
            // instead, and its scrollTo only logs a warning.
            scrollTo(getScrollX() + dx, getScrollY() + dy);
        }
        // Listeners hear of every call here, with zeros when nothing moved; the library's scrollBy
        // dispatches onScrolled only when some distance was consumed.
        dispatchOnScrolled(dx, dy);
    }

    void dispatchOnScrolled(int dx, int dy) {
        onScrolled(dx, dy);
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    public void onScrolled(int dx, int dy) {
    }

    public void onScrollStateChanged(int state) {
    }

    void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        // As the real one: the layout manager hears of it first (a picker settles on a row when IDLE).
        if (mLayout != null) {
            mLayout.onScrollStateChanged(state);
        }
        onScrollStateChanged(state);
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    public int getScrollState() {
        return mScrollState;
    }

    public void smoothScrollBy(int dx, int dy) {
        // A fixed 250 ms; the library, given no duration, works one out from the distance, capped
        // at two seconds.
        smoothScrollBy(dx, dy, 250);
    }

    /** Scrolls by (dx, dy) over the given time; the state is SETTLING until it ends. */
    public void smoothScrollBy(int dx, int dy, int duration) {
        stopScroll();
        // Only a zero pair returns early; the library first zeroes the move along an axis its
        // layout manager cannot scroll, so such a move does nothing there, while here it still
        // goes SETTLING and runs an animator whose steps scrollBy discards.
        if (dx == 0 && dy == 0) {
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        final int[] done = new int[2];
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(1, duration));
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            int x = Math.round(dx * f);
            int y = Math.round(dy * f);
            scrollBy(x - done[0], y - done[1]);
            done[0] = x;
            done[1] = y;
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (mScrollAnimator == animator) {
                    mScrollAnimator = null;
                }
                if (!cancelled) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
            }
        });
        mScrollAnimator = animator;
        animator.start();
    }

    public void stopScroll() {
        if (mScrollAnimator != null) {
            ValueAnimator animator = mScrollAnimator;
            mScrollAnimator = null;
            animator.cancel();
        }
        setScrollState(SCROLL_STATE_IDLE);
    }

    public void scrollToPosition(int position) {
        stopScroll();
        layout().scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        layout().smoothScrollToPosition(this, mState, position);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    @Override
    public int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    public int computeVerticalScrollRange() {
        return Math.max(mContentHeight, getHeight());
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return Math.max(mContentWidth, getWidth());
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth();
    }

    // ---------------------------------------------------------------- touch

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        mTouchListeners.remove(listener);
        if (mActiveTouchListener == listener) {
            mActiveTouchListener = null;
        }
    }

    private boolean findInterceptingListener(MotionEvent e) {
        for (OnItemTouchListener listener : new ArrayList<>(mTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e)) {
                mActiveTouchListener = listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        mActiveTouchListener = null;
        if (findInterceptingListener(e)) {
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    // A touch on a settling list only stops it here, and a drag must then pass the
                    // slop again; the library instead switches straight to DRAGGING and
                    // intercepts, catching the list under the finger.
                    stopScroll();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(e)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private boolean startsDrag(MotionEvent e) {
        float dx = e.getX() - mDownX;
        float dy = e.getY() - mDownY;
        LayoutManager lm = layout();
        if (!mDragging && ((lm.canScrollVertically() && Math.abs(dy) > mTouchSlop)
                || (lm.canScrollHorizontally() && Math.abs(dx) > mTouchSlop))) {
            mDragging = true;
            // As the real one: from here the list follows the finger, less the slop it took to start.
            mLastX = lm.canScrollHorizontally() ? mDownX + Math.signum(dx) * mTouchSlop : e.getX();
            mLastY = lm.canScrollVertically() ? mDownY + Math.signum(dy) * mTouchSlop : e.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
            setScrollState(SCROLL_STATE_DRAGGING);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mActiveTouchListener != null) {
            mActiveTouchListener.onTouchEvent(this, e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveTouchListener = null;
            }
            return true;
        }
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN && findInterceptingListener(e)) {
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startsDrag(e)) {
                    int dx = Math.round(mLastX - e.getX());
                    int dy = Math.round(mLastY - e.getY());
                    // what rounding left over waits for the next move, so the list keeps up with the finger
                    mLastX -= dx;
                    mLastY -= dy;
                    scrollBy(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Lifting the finger ends the scroll at once: nothing tracks velocity and there is
                // no fling, whereas the library flings with the release speed and stays SETTLING
                // while the fling runs.
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            // Pointer down and up land here: the drag always follows the first pointer's
            // coordinates, where the library switches to another pointer when the active one
            // lifts.
            default:
                return true;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : mTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    // ================================================================ nested types

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView mOwner;
        int mItemViewType;
        long mItemId = NO_ID;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * This is the holder's index in mHolders, which changes only at the next layout pass. The
         * library's adapter position already counts notify calls made since then and so can differ
         * from getLayoutPosition; here all three position methods agree.
         */
        public final int getAdapterPosition() {
            return mOwner == null ? NO_POSITION : mOwner.mHolders.indexOf(this);
        }

        public final int getBindingAdapterPosition() {
            return getAdapterPosition();
        }

        public final int getLayoutPosition() {
            return getAdapterPosition();
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        public final long getItemId() {
            return mItemId;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<AdapterDataObserver> mObservers = new ArrayList<>();
        private boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            // The library throws IllegalStateException if this changes while observers are
            // registered; here it may change at any time.
            mHasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return mHasStableIds;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Any observer is added here, even twice, and unregistering one that is not there does
            // nothing; the library's Observable throws on a null, duplicate or unknown observer.
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created.");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            bindViewHolder(holder, position, Collections.emptyList());
        }

        final void bindViewHolder(VH holder, int position, List<Object> payloads) {
            if (mHasStableIds) {
                holder.mItemId = getItemId(position);
            }
            onBindViewHolder(holder, position, payloads);
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        private List<AdapterDataObserver> observers() {
            return new ArrayList<>(mObservers);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : observers()) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.LayoutParams) source);
        }

        public int getViewAdapterPosition() {
            return mViewHolder == null ? NO_POSITION : mViewHolder.getAdapterPosition();
        }

        public int getViewLayoutPosition() {
            return getViewAdapterPosition();
        }
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        /** The list has placed its items (ItemTouchHelper then places the dragged one anew). */
        void onLayoutDone(RecyclerView parent) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    /** Lays out the holders' views; the list, grid and their orientation live in LinearLayoutManager. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        int mPendingPosition = NO_POSITION;

        public LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public boolean canScrollVertically() {
            return false;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public void onScrollStateChanged(int state) {
        }

        /** Measures every child and sets the list's size and content size. */
        abstract void measureChildren(int widthSpec, int heightSpec);

        /** Places every child at its content position. */
        abstract void layoutChildren();

        public void scrollToPosition(int position) {
            // The library's base scrollToPosition does nothing; here the position is stored and a
            // layout pass requested.
            mPendingPosition = position;
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            // The library's base LayoutManager only logs an error here and leaves smooth scrolling
            // to subclasses such as LinearLayoutManager; this stub gives every manager a
            // LinearSmoothScroller.
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (mRecyclerView != null) {
                smoothScroller.start(mRecyclerView, this);
            }
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        public int getItemCount() {
            Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }

        public int getPosition(View view) {
            return mRecyclerView == null ? NO_POSITION : mRecyclerView.getChildAdapterPosition(view);
        }

        public View findViewByPosition(int position) {
            ViewHolder holder = mRecyclerView == null ? null : mRecyclerView.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }

        public int getWidth() {
            return mRecyclerView == null ? 0 : mRecyclerView.getWidth();
        }

        public int getHeight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getHeight();
        }

        public int getPaddingLeft() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingLeft();
        }

        public int getPaddingTop() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingTop();
        }

        public int getPaddingRight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingRight();
        }

        public int getPaddingBottom() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingBottom();
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    /** Scrolls the list to a target position over time (see LinearSmoothScroller). */
    public abstract static class SmoothScroller {
        private int mTargetPosition = NO_POSITION;
        private boolean mRunning;

        public void setTargetPosition(int targetPosition) {
            mTargetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return mTargetPosition;
        }

        public boolean isRunning() {
            return mRunning;
        }

        void start(RecyclerView recyclerView, LayoutManager layoutManager) {
            // As the real one: a target at or past the end scrolls to the last item.
            if (mTargetPosition >= layoutManager.getItemCount()) {
                mTargetPosition = layoutManager.getItemCount() - 1;
            }
            mRunning = true;
            onStart(recyclerView, layoutManager);
            // The whole scroll is handed to smoothScrollBy inside onStart, so isRunning is already
            // false while the list still moves; the library's scroller stays running, steering
            // frame by frame, until it reaches the target or is stopped.
            mRunning = false;
        }

        abstract void onStart(RecyclerView recyclerView, LayoutManager layoutManager);
    }
}

/*
 * Turns a WebView's vertical touch drags into nested pre-scroll and scroll dispatches to an
 * ancestor. While an ancestor is taking distance, the WebView gets a single cancel instead of the
 * moves. Once the ancestor stops taking distance, the WebView is restarted with a synthetic down.
 */
package app.viewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    private final NestedScrollingChildHelper childHelper;
    private int lastMotionY;
    private boolean cancelSent;
    /**
     * Total window shift reported during the current gesture, reset on each down and added to
     * every incoming event's y.
     */
    private int nestedOffsetY;

    public NestedScrollWebView(Context context) {
        super(context);
        this.childHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.childHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.childHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.childHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Copied before the offsetLocation below, so moves are forwarded in raw coordinates
        // shifted only by this event's nested amounts. It is recycled at the end on every path.
        MotionEvent trackedEvent = MotionEvent.obtain(ev);
        boolean returnValue = false;
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            this.nestedOffsetY = 0;
        }
        int y = (int) ev.getY();
        ev.offsetLocation(0.0F, (float) this.nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.cancelSent = false;
                this.lastMotionY = y;
                this.startNestedScroll(2);
                returnValue = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: with lastMotionY 500 and y 480, deltaY is 20.
                int deltaY = this.lastMotionY - y;
                // The third array receives what the ancestor consumed and the fourth receives this
                // view's shift in the window. So scrollOffset[1] is subtracted from the drag, and
                // scrollConsumed[1] moves the event.
                if (this.dispatchNestedPreScroll(0, deltaY, this.scrollOffset, this.scrollConsumed)) {
                    deltaY -= this.scrollOffset[1];
                    trackedEvent.offsetLocation(0.0F, (float) this.scrollConsumed[1]);
                    this.nestedOffsetY += this.scrollConsumed[1];
                }

                // Subtracting the window shift keeps the next delta from counting the view's own
                // movement as finger movement.
                this.lastMotionY = y - this.scrollConsumed[1];
                int oldY = this.getScrollY();
                // The page can only scroll back as far as 0. With scrollY 10 and deltaY -30,
                // client is 0 and myConsumed is -10, so the remaining -20 is offered to the
                // ancestor.
                int client = Math.max(0, oldY + deltaY);
                int myConsumed = client - oldY;
                if (this.dispatchNestedScroll(0, myConsumed, 0, deltaY - myConsumed, this.scrollConsumed)) {
                    this.lastMotionY -= this.scrollConsumed[1];
                    trackedEvent.offsetLocation(0.0F, (float) this.scrollConsumed[1]);
                    this.nestedOffsetY += this.scrollConsumed[1];
                }

                // Nothing was consumed and the view did not move, so the WebView handles this move
                // itself. After an earlier cancel it first gets a down to start a fresh drag, and
                // that move returns false.
                if (this.scrollOffset[1] == 0 && this.scrollConsumed[1] == 0) {
                    if (this.cancelSent) {
                        this.cancelSent = false;
                        trackedEvent.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(trackedEvent);
                    } else {
                        returnValue = super.onTouchEvent(trackedEvent);
                    }

                    break;
                } else if (!this.cancelSent) {
                    this.cancelSent = true;
                    // Sent once per takeover, so the WebView drops its own drag while the ancestor
                    // scrolls. Later moves in that state reach neither branch and return false.
                    MotionEvent cancelEvent = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                    super.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Ends the nested scroll on release, cancel, or any extra pointer going down or
                // up. Other actions are not passed to the WebView and return false.
                this.stopNestedScroll();
                returnValue = super.onTouchEvent(ev);
        }

        trackedEvent.recycle();
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.childHelper.stopNestedScroll();
    }
}

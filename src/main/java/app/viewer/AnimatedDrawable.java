/*
 * Base for drawables animated by ValueAnimators that a subclass supplies through createAnimators
 * and paints through drawContent, using a shared white, anti-aliased fill paint. start builds the
 * animators once, attaches any update listeners registered through setUpdateListener, and starts
 * them. stop ends them and removes their listeners. A later start reuses the same animators and
 * re-attaches the listeners from the map. Bounds arrive through onBoundsChange and feed the size
 * and centre getters.
 */
package app.viewer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AnimatedDrawable extends Drawable implements Animatable {

    /**
     * Keyed by animator instance, so a listener is attached only if its key is one of the
     * animators returned by createAnimators. The entries survive stop, because stop clears
     * listeners on the animators, not in this map.
     */
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    /**
     * Set by the first start and never cleared, so createAnimators runs at most once per drawable,
     * even when it returns null.
     */
    private boolean started;
    private ArrayList<ValueAnimator> animators;
    private static final Rect emptyBounds = new Rect();
    private int alpha = 255;

    /**
     * Starts as a shared empty Rect, so the getters return 0 before the first layout.
     * setBoundsRect swaps in a new Rect instead of mutating this one, so the shared instance stays
     * empty.
     */
    public Rect bounds = emptyBounds;

    private Paint paint;

    public AnimatedDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public abstract ArrayList<ValueAnimator> createAnimators();

    private void ensureAnimators() {
        if (!started) {
            animators = createAnimators();
            started = true;
        }
    }

    /**
     * Checks only the first animator, because the loop returns on its first pass; an empty list
     * gives false.
     */
    private boolean isFirstAnimatorStarted() {
        for (ValueAnimator animator : animators) {
            return animator.isStarted();
        }
        return false;
    }

    private void startAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
    }

    private void endAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    // Listeners are detached here, so startAnimators has to add them back from
                    // updateListeners on the next start.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    public void setUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        updateListeners.put(animator, listener);
    }

    @Override
    public void draw(Canvas canvas) {
        drawContent(canvas, paint);
    }

    public abstract void drawContent(Canvas canvas, Paint paint);

    public int getCenterX() {
        return bounds.centerX();
    }

    public int getCenterY() {
        return bounds.centerY();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    public float getExactCenterX() {
        return bounds.exactCenterX();
    }

    @Override
    public boolean isRunning() {
        // Reports only the first animator's running state; a null or empty list gives false.
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }
        return false;
    }

    public float getExactCenterY() {
        return bounds.exactCenterY();
    }

    public int getColor() {
        return paint.getColor();
    }

    public Rect getFrame() {
        return bounds;
    }

    public int getHeight() {
        return bounds.height();
    }

    public int getWidth() {
        return bounds.width();
    }

    @Override
    public void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        updateBounds(rect);
    }

    public void refresh() {
        invalidateSelf();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setBoundsRect(int x, int y, int x2, int y2) {
        bounds = new Rect(x, y, x2, y2);
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored only for getAlpha; the paint passed to drawContent is not changed by it.
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        ensureAnimators();
        if (animators == null) {
            return;
        }
        // Ignores repeated start calls while the first animator is still started. After stop the
        // animators are ended, so this check lets them start again.
        if (isFirstAnimatorStarted()) {
            return;
        }
        startAnimators();
        invalidateSelf();
    }

    @Override
    public void stop() {
        endAnimators();
    }

    public void updateBounds(Rect rect) {
        setBoundsRect(rect.left, rect.top, rect.right, rect.bottom);
    }
}

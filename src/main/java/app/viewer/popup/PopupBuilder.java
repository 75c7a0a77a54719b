/*
 * Builds a filled bubble-shaped background drawable and can apply it to a view. The setters return
 * this for chaining. build copies the current settings into a BubbleDrawable and forces the arrow
 * size to 0 for the panel shape. applyTo uses that same arrow size to pad the view on the arrow's
 * edge. Sizes are in pixels; the 8 dp and 6 dp defaults are converted when the builder is
 * constructed.
 */
package app.viewer.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * 弹窗背景：圆角矩形加一个小三角箭头。verticalGravity 决定箭头在上边（TOP）还是下边（BOTTOM），
 * horizontalGravity 决定箭头在左（START）、中（CENTER）、右（END）。
 * shape 为 1 时不画箭头，只把远离 verticalGravity 那一边的两个角画圆（贴边的面板）。
 * applyTo 设为 View 的背景，并在箭头那一边留出箭头高度的内边距。
 */
public class PopupBuilder {

    public static final int SHAPE_BUBBLE = 0;
    public static final int SHAPE_PANEL = 1;

    private final Context context;
    private int verticalGravity = Gravity.TOP;
    private int horizontalGravity = Gravity.CENTER;
    private int color = 0xFF000000;
    private int arrowSize;
    private int radius;
    private int shape = SHAPE_BUBBLE;

    public PopupBuilder(Context context) {
        this.context = context;
        arrowSize = dp(8);
        radius = dp(6);
    }

    private int dp(float value) {
        // The int cast truncates: 8 dp at density 1.33 is 10.64 and becomes 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public PopupBuilder setVerticalGravity(int gravity) {
        this.verticalGravity = gravity;
        return this;
    }

    /**
     * Alias of setVerticalGravity; it leaves the horizontal gravity alone.
     */
    public PopupBuilder setGravity(int gravity) {
        return setVerticalGravity(gravity);
    }

    public PopupBuilder setHorizontalGravity(int gravity) {
        this.horizontalGravity = gravity;
        return this;
    }

    public PopupBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /** 箭头大小（px）。 */
    public PopupBuilder setSize(int size) {
        this.arrowSize = size;
        return this;
    }

    /** 圆角半径（px）。 */
    public PopupBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public PopupBuilder setShape(int shape) {
        this.shape = shape;
        return this;
    }

    public Drawable build() {
        // SHAPE_PANEL passes 0 as the arrow size, so the body fills the bounds and no arrow is
        // drawn. Any other shape value draws a bubble.
        return new BubbleDrawable(verticalGravity, horizontalGravity, color, shape == SHAPE_PANEL ? 0 : arrowSize, radius, shape);
    }

    public void applyTo(View view) {
        if (view == null) return;
        int arrow = shape == SHAPE_PANEL ? 0 : arrowSize;
        // Only an exact TOP or BOTTOM adds padding. The arrow height is added to the view's
        // existing padding, so calling applyTo twice adds it twice.
        int top = view.getPaddingTop() + (verticalGravity == Gravity.TOP ? arrow : 0);
        int bottom = view.getPaddingBottom() + (verticalGravity == Gravity.BOTTOM ? arrow : 0);
        view.setBackground(build());
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
    }

    /**
     * The body is the bounds minus arrowSize on the arrow's edge, and the arrow triangle fills
     * that strip.
     */
    private static final class BubbleDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int verticalGravity;
        private final int horizontalGravity;
        private final int arrowSize;
        private final int radius;
        private final int shape;

        BubbleDrawable(int verticalGravity, int horizontalGravity, int color, int arrowSize, int radius, int shape) {
            this.verticalGravity = verticalGravity;
            this.horizontalGravity = horizontalGravity;
            this.arrowSize = arrowSize;
            this.radius = radius;
            this.shape = shape;
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Any vertical gravity other than TOP is treated as bottom, both for the arrow and for
            // the panel's rounded corners.
            boolean arrowTop = verticalGravity == Gravity.TOP;
            RectF body = new RectF(bounds.left, bounds.top + (arrowTop ? arrowSize : 0),
                    bounds.right, bounds.bottom - (arrowTop ? 0 : arrowSize));
            Path path = new Path();
            if (shape == SHAPE_PANEL) {
                float r = radius;
                // Radii pairs run top-left, top-right, bottom-right, bottom-left. An arrow edge on
                // top squares the top corners and rounds the bottom ones; the bottom case is the
                // reverse.
                float[] radii = arrowTop ? new float[]{0, 0, 0, 0, r, r, r, r} : new float[]{r, r, r, r, 0, 0, 0, 0};
                path.addRoundRect(body, radii, Path.Direction.CW);
                canvas.drawPath(path, paint);
                return;
            }
            path.addRoundRect(body, radius, radius, Path.Direction.CW);
            if (arrowSize > 0) {
                float center;
                // The mask drops the relative-direction bit, so START and END arrive here as LEFT
                // and RIGHT.
                int horizontal = horizontalGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                if (horizontal == Gravity.START || horizontal == Gravity.LEFT) {
                    // Keeps the arrow base clear of the rounded corner. With radius 18 and
                    // arrowSize 24 the center sits at left + 66, so the base spans left + 42 to
                    // left + 90.
                    center = bounds.left + radius + arrowSize * 2;
                } else if (horizontal == Gravity.END || horizontal == Gravity.RIGHT) {
                    center = bounds.right - radius - arrowSize * 2;
                } else {
                    center = bounds.exactCenterX();
                }
                Path arrow = new Path();
                if (arrowTop) {
                    // The base lies on the body edge and the apex on the bounds edge, so the arrow
                    // exactly fills the strip left by the body inset.
                    arrow.moveTo(center - arrowSize, body.top);
                    arrow.lineTo(center, bounds.top);
                    arrow.lineTo(center + arrowSize, body.top);
                } else {
                    arrow.moveTo(center - arrowSize, body.bottom);
                    arrow.lineTo(center, bounds.bottom);
                    arrow.lineTo(center + arrowSize, body.bottom);
                }
                arrow.close();
                // Added to the same path so the body and the arrow are filled in one draw with one
                // paint.
                path.addPath(arrow);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            // invalidateSelf makes the host redraw with the changed paint.
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners and the strip beside the arrow stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}

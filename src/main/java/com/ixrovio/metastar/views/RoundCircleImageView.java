/*
 * Draws the image and an optional background as bitmap shaders that fill a circle, a rectangle
 * with one corner radius, or a rectangle with separate corner radii. The image and background
 * setters turn their drawables into bitmaps in refreshBitmaps. updateShaders then builds
 * BitmapShaders, measures the padded content area and sets center-crop matrices, and onDraw uses
 * these to paint the background first and the image on top. updateShaders is deferred until init
 * has run and skipped while the view has no size, so onSizeChanged and the padding setters call it
 * again. View's own background setters and getter are routed to the custom background.
 */
package com.ixrovio.metastar.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ixrovio.metastar.R;

public class RoundCircleImageView extends AppCompatImageView {
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    /**
     * A ColorDrawable is rasterized at 2×2 px, because a solid colour looks the same after the
     * shader scales it up to the content area.
     */
    private static final int COLOR_DRAWABLE_SIZE = 2;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private Bitmap imageBitmap;
    private BitmapShader imageShader;
    /**
     * Size of the bitmap that the main center-crop matrix is built from: the image bitmap if there
     * is one, else the background bitmap.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    private BitmapShader backgroundShader;
    private ColorFilter colorFilter;
    /**
     * Half the shorter side of contentRect, used only in circle mode; for example, 120×80 content
     * gives 40.
     */
    private float radius;
    /**
     * Uniform corner radius in pixels, used only when circle is false and none of the four
     * per-corner radii is positive.
     */
    private int cornerRadius = 0;
    private boolean initialized;
    /**
     * Overridden setters can run while the superclass constructor is still executing, before init.
     * Such calls only set pendingUpdate, and init replays the update later.
     */
    private boolean pendingUpdate;
    /**
     * The drawing area inside padding, in view coordinates. updateShaders recomputes it, and
     * onDraw and both matrix builders read it.
     */
    private final RectF contentRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Matrix backgroundMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private Drawable backgroundDrawable;
    private Bitmap backgroundBitmap;
    private boolean circle;

    public RoundCircleImageView(Context context) {
        super(context);
        // No attributes are read here, so there is no background, circle mode is off and all radii
        // stay zero.
        this.init();
    }

    private void applyColorFilter() {
        // imagePaint is assigned by a field initializer, so it is null only while the superclass
        // constructor is still running.
        if (this.imagePaint != null) {
            this.imagePaint.setColorFilter(this.colorFilter);
        }

    }

    private RectF contentBounds() {
        // Example: a 100×80 view with padding left 10, right 6, top 4 and bottom 4 gives the rect
        // (10, 4, 94, 76).
        int width = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int height = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        float left = (float) this.getPaddingLeft();
        float top = (float) this.getPaddingTop();
        return new RectF(left, top, (float) width + left, (float) height + top);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            // The drawable's bitmap is used directly, without being rasterized again.
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(COLOR_DRAWABLE_SIZE, COLOR_DRAWABLE_SIZE, BITMAP_CONFIG);
                } else {
                    // A drawable with no intrinsic size reports -1 here, and createBitmap throws
                    // for sizes that are not positive; the catch turns that into a null bitmap.
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                }

                Canvas canvas = new Canvas(bitmap);
                // The bounds must cover the whole bitmap before draw; otherwise the drawable
                // paints into whatever bounds it had before.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private void init() {
        // Calls super directly so the fixed scale type reaches ImageView; getScaleType below
        // reports the same value.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        this.initialized = true;
        // A constructor runs before any layout, so the replayed update stops at the size check,
        // and onSizeChanged does the real rebuild later.
        if (this.pendingUpdate) {
            this.updateShaders();
            this.pendingUpdate = false;
        }

    }

    private void refreshBitmaps() {
        this.imageBitmap = this.drawableToBitmap(this.getDrawable());
        // With a null background the old backgroundBitmap is left in place; onDraw ignores it
        // because it also checks backgroundDrawable.
        if (this.backgroundDrawable != null) {
            this.backgroundBitmap = this.drawableToBitmap(this.backgroundDrawable);
        }

        this.updateShaders();
    }

    private void updateShaderMatrix() {
        float scale = 0.0F;
        this.shaderMatrix.set(null);
        float dx = 0.0F;
        float dy = dx;
        // Center-crop compares the aspect ratios by cross-multiplying. Example: a 200×100 bitmap
        // in 100×100 content is the wider one, so scale = 100/100 = 1 and dx = (100 − 200)/2 =
        // −50, which shows the middle 100 px.
        if ((float) this.bitmapWidth * this.contentRect.height() > this.contentRect.width() * (float) this.bitmapHeight) {
            scale = this.contentRect.height() / (float) this.bitmapHeight;
            dx = (this.contentRect.width() - (float) this.bitmapWidth * scale) * 0.5F;
        } else {
            scale = this.contentRect.width() / (float) this.bitmapWidth;
            dy = (this.contentRect.height() - (float) this.bitmapHeight * scale) * 0.5F;
        }

        this.shaderMatrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels by adding 0.5 and truncating, then shifted to
        // the content origin so that padding is respected.
        this.shaderMatrix.postTranslate((float) ((int) (dx + 0.5F)) + this.contentRect.left, (float) ((int) (dy + 0.5F)) + this.contentRect.top);
        if (this.imageShader != null) {
            this.imageShader.setLocalMatrix(this.shaderMatrix);
        }

        // The background gets its own center-crop matrix built from its own bitmap size.
        if (this.backgroundShader != null && this.backgroundBitmap != null) {
            this.centerCrop(this.backgroundMatrix, this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight());
            this.backgroundShader.setLocalMatrix(this.backgroundMatrix);
        }

    }

    /**
     * Uses the same center-crop math as updateShaderMatrix, but for any bitmap size and target
     * matrix. Example: a 2×2 colour bitmap in 100×60 content has 2·60 < 100·2, so scale = 50 and
     * dy = (60 − 100)/2 = −20.
     */
    private void centerCrop(Matrix matrix, int width, int height) {
        float scale;
        float dx = 0.0F;
        float dy = 0.0F;
        matrix.set(null);
        if ((float) width * this.contentRect.height() > this.contentRect.width() * (float) height) {
            scale = this.contentRect.height() / (float) height;
            dx = (this.contentRect.width() - (float) width * scale) * 0.5F;
        } else {
            scale = this.contentRect.width() / (float) width;
            dy = (this.contentRect.height() - (float) height * scale) * 0.5F;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((float) ((int) (dx + 0.5F)) + this.contentRect.left, (float) ((int) (dy + 0.5F)) + this.contentRect.top);
    }

    private void updateShaders() {
        if (!this.initialized) {
            this.pendingUpdate = true;
        } else {
            // Work is skipped only when both dimensions are zero; onSizeChanged calls back in once
            // layout assigns a size.
            if (this.getWidth() != 0 || this.getHeight() != 0) {
                // With neither bitmap this only invalidates, and onDraw then draws nothing because
                // it checks the same two fields.
                if (this.imageBitmap != null || this.backgroundBitmap != null) {
                    if (this.imageBitmap != null) {
                        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                        this.imageShader = new BitmapShader(this.imageBitmap, tileMode, tileMode);
                        this.imagePaint.setAntiAlias(true);
                        this.imagePaint.setShader(this.imageShader);
                    }

                    // The background shader is rebuilt only when both the drawable and its bitmap
                    // exist; a failed conversion leaves backgroundBitmap null.
                    if (this.backgroundDrawable != null && this.backgroundBitmap != null) {
                        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                        this.backgroundShader = new BitmapShader(this.backgroundBitmap, tileMode, tileMode);
                        this.backgroundPaint.setAntiAlias(true);
                        this.backgroundPaint.setShader(this.backgroundShader);
                    }

                    // The image's size takes priority; the background's size is used only when
                    // there is no image.
                    Bitmap managedBitmap = this.imageBitmap != null ? this.imageBitmap : this.backgroundBitmap;
                    this.bitmapHeight = managedBitmap.getHeight();
                    this.bitmapWidth = managedBitmap.getWidth();
                    // contentRect must be current before updateShaderMatrix, which reads it to
                    // build both matrices.
                    this.contentRect.set(this.contentBounds());
                    this.radius = Math.min(this.contentRect.height() / 2.0F, this.contentRect.width() / 2.0F);
                    this.applyColorFilter();
                    this.updateShaderMatrix();
                    this.invalidate();
                } else {
                    this.invalidate();
                }
            }
        }

    }

    @Override
    public Drawable getBackground() {
        // Returns the custom background instead of View's own, matching the redirected background
        // setters below.
        return this.getCustomBackground();
    }

    @Override
    public ColorFilter getColorFilter() {
        return this.colorFilter;
    }

    @Override
    public ScaleType getScaleType() {
        // Always reports center-crop, the mode that the shader matrices implement.
        return DEFAULT_SCALE_TYPE;
    }

    public Drawable getCustomBackground() {
        return this.backgroundDrawable;
    }

    public void setCustomBackgroundColor(@ColorInt int color) {
        this.setCustomBackground(new ColorDrawable(color));
    }

    public void setCustomBackgroundResource(@ColorRes int resid) {
        // The colour resource is resolved to an int and wrapped in a ColorDrawable, so it is drawn
        // as a solid 2×2 bitmap.
        this.setCustomBackgroundColor(this.getContext().getResources().getColor(resid));
    }

    public void setCustomBackground(Drawable background) {
        // Null is accepted and stops the background from being drawn.
        this.backgroundDrawable = background;
        this.refreshBitmaps();
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        if (this.imageBitmap != null || this.backgroundBitmap != null) {
            // Shape priority is circle first, then the uniform cornerRadius when no per-corner
            // radius is positive, and otherwise a path with per-corner radii. In each case the
            // background is painted before the image so the image covers it.
            if (this.circle) {
                if (this.backgroundDrawable != null && this.backgroundBitmap != null) {
                    canvas.drawCircle(this.contentRect.centerX(), this.contentRect.centerY(), this.radius, this.backgroundPaint);
                }

                if (this.imageBitmap != null) {
                    canvas.drawCircle(this.contentRect.centerX(), this.contentRect.centerY(), this.radius, this.imagePaint);
                }
            } else if (this.topLeftRadius <= 0.0F && this.topRightRadius <= 0.0F && this.bottomLeftRadius <= 0.0F && this.bottomRightRadius <= 0.0F) {
                if (this.backgroundDrawable != null && this.backgroundBitmap != null) {
                    canvas.drawRoundRect(this.contentRect, (float) this.cornerRadius, (float) this.cornerRadius, this.backgroundPaint);
                }

                if (this.imageBitmap != null) {
                    canvas.drawRoundRect(this.contentRect, (float) this.cornerRadius, (float) this.cornerRadius, this.imagePaint);
                }
            } else {
                // Example: a top-left radius of 8 with the other three at 0 lands here, and
                // cornerRadius is ignored.
                if (this.backgroundDrawable != null && this.backgroundBitmap != null) {
                    Path path = new Path();
                    // addRoundRect takes x/y radius pairs clockwise from the top-left corner:
                    // top-left, top-right, bottom-right, bottom-left.
                    path.addRoundRect(this.contentRect, new float[]{this.topLeftRadius, this.topLeftRadius, this.topRightRadius, this.topRightRadius, this.bottomRightRadius, this.bottomRightRadius, this.bottomLeftRadius, this.bottomLeftRadius}, Path.Direction.CW);
                    canvas.drawPath(path, this.backgroundPaint);
                }

                if (this.imageBitmap != null) {
                    Path path = new Path();
                    path.addRoundRect(this.contentRect, new float[]{this.topLeftRadius, this.topLeftRadius, this.topRightRadius, this.topRightRadius, this.bottomRightRadius, this.bottomRightRadius, this.bottomLeftRadius, this.bottomLeftRadius}, Path.Direction.CW);
                    canvas.drawPath(path, this.imagePaint);
                }
            }
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes contentRect, radius and both matrices.
        this.updateShaders();
    }

    @Override
    public void setBackground(Drawable background) {
        // super is never called, so View draws no background of its own and this one is clipped to
        // the same shape as the image.
        this.setCustomBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.setCustomBackgroundColor(color);
    }

    @Override
    public void setBackgroundDrawable(@Nullable Drawable background) {
        this.setCustomBackground(background);
    }

    @Override
    public void setBackgroundResource(int resId) {
        // The resource is loaded as any kind of drawable, and drawableToBitmap decides the size of
        // its bitmap.
        this.setCustomBackground(this.getContext().getResources().getDrawable(resId));
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Filters are compared by reference. The filter is set on imagePaint only, so the
        // background stays unfiltered.
        if (cf != this.colorFilter) {
            this.colorFilter = cf;
            this.applyColorFilter();
            this.invalidate();
        }

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // super runs first so that getDrawable in refreshBitmaps returns the new drawable.
        this.refreshBitmaps();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.refreshBitmaps();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        this.refreshBitmaps();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.refreshBitmaps();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding moves contentRect, so the shaders and matrices are rebuilt.
        this.updateShaders();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        this.updateShaders();
    }

    public RoundCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCircleImageView);
        // Styleable values are read by position into the radii and flags; getDimensionPixelOffset
        // truncates them to whole pixels.
        this.cornerRadius = a.getDimensionPixelOffset(5, 0);
        this.topLeftRadius = (float) a.getDimensionPixelOffset(6, 0);
        this.topRightRadius = (float) a.getDimensionPixelOffset(7, 0);
        this.bottomLeftRadius = (float) a.getDimensionPixelOffset(0, 0);
        this.bottomRightRadius = (float) a.getDimensionPixelOffset(1, 0);
        if (a.hasValue(3)) {
            int backgroundColor = a.getColor(3, 0);
            this.backgroundDrawable = new ColorDrawable(backgroundColor);
            this.backgroundBitmap = this.drawableToBitmap(this.backgroundDrawable);
        }

        // This is read after the colour, so when both are set the drawable replaces the colour
        // background.
        if (a.hasValue(4)) {
            this.backgroundDrawable = a.getDrawable(4);
            this.backgroundBitmap = this.drawableToBitmap(this.backgroundDrawable);
        }

        this.circle = a.getBoolean(2, false);
        a.recycle();
        // init runs last, so any update queued during superclass construction uses the attributes
        // read above.
        this.init();
    }
}

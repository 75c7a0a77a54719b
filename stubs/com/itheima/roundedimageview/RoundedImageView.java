// Stand-in for RoundedImageView (com.itheima.roundedimageview.RoundedImageView): an ImageView whose content is
// clipped to rounded corners (radius in pixels, 0 = square).
package com.itheima.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    private float cornerRadius;
    private final Path clip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            clip.reset();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}

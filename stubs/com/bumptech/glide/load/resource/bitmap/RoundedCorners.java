// Stand-in for Glide's RoundedCorners (com.bumptech.glide.load.resource.bitmap.RoundedCorners): clips the bitmap
// to a rectangle whose corners have the given radius in pixels.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedCorners extends BitmapTransformation {
    private final int roundingRadius;

    public RoundedCorners(int roundingRadius) {
        if (roundingRadius <= 0) {
            throw new IllegalArgumentException("roundingRadius must be greater than 0.");
        }
        this.roundingRadius = roundingRadius;
    }

    public int getRoundingRadius() {
        return roundingRadius;
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), roundingRadius, roundingRadius, paint);
        return result;
    }
}

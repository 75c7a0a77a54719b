// Stand-in for Glide's CenterCrop (com.bumptech.glide.load.resource.bitmap.CenterCrop): scales the bitmap to cover
// the target size and crops the overflow evenly from both sides.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class CenterCrop extends BitmapTransformation {
    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth();
        int h = source.getHeight();
        if (outWidth <= 0 || outHeight <= 0 || w <= 0 || h <= 0 || (w == outWidth && h == outHeight)) {
            return source;
        }
        float scale;
        float dx = 0;
        float dy = 0;
        if (w * outHeight > outWidth * h) {
            scale = (float) outHeight / h;
            dx = (outWidth - w * scale) * 0.5f;
        } else {
            scale = (float) outWidth / w;
            dy = (outHeight - h * scale) * 0.5f;
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(Math.round(dx), Math.round(dy));
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight,
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return result;
    }
}

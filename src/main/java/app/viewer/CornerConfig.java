/*
 * Center-crops a bitmap into a new ARGB_8888 bitmap of the requested size and rounds only the
 * chosen corners, for use as a Glide transformation. transform scales the source through a shader
 * matrix and fills one rounded path with it. key() folds the radius and the four corner flags into
 * one string, and that string drives equals, hashCode and the disk cache digest, so two instances
 * with the same settings are interchangeable.
 */
package app.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 变换：先居中裁剪到目标大小，再只把选中的角画成半径 radius（px）的圆角。
 * 默认四个角都圆；setCorners 依次为 左上、右上、左下、右下。
 */
public class CornerConfig extends BitmapTransformation {

    private static final String ID = "app.viewer.CornerConfig";

    /**
     * Radius in pixels, used as both the x and the y radius of every rounded corner.
     */
    private final float radius;
    private boolean leftTop = true;
    private boolean rightTop = true;
    private boolean leftBottom = true;
    private boolean rightBottom = true;

    public CornerConfig(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * This also changes the cache key, so call it before the transformation goes to a request;
     * changing it later makes the same instance compare and hash differently.
     */
    public void setCorners(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        // A non-positive requested size falls back to the source dimension on that axis.
        int width = outWidth > 0 ? outWidth : source.getWidth();
        int height = outHeight > 0 ? outHeight : source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // The larger ratio makes the scaled source cover the whole target. For example, 200x100
        // into 100x100 gives scale 1.0 and an x offset of (100 - 200) / 2 = -50, cropping 50 px
        // from each side.
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);

        // Pairs of x/y radii in the order addRoundRect expects: top-left, top-right, bottom-right,
        // bottom-left. This is not the argument order of setCorners.
        float[] radii = {
                leftTop ? radius : 0, leftTop ? radius : 0,
                rightTop ? radius : 0, rightTop ? radius : 0,
                rightBottom ? radius : 0, rightBottom ? radius : 0,
                leftBottom ? radius : 0, leftBottom ? radius : 0,
        };
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    private String key() {
        // For example, radius 12 with only the top corners gives ID + "12.0truetruefalsefalse".
        return ID + radius + leftTop + rightTop + leftBottom + rightBottom;
    }

    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerConfig && ((CornerConfig) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}

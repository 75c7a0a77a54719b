/*
 * Renders a view into an ARGB_8888 bitmap and can write it to the shared image collection as a
 * PNG. Every capture and save method ends in createBitmap and saveToGallery; the others are
 * aliases. Saving reports its outcome with a toast posted to the main looper.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import java.io.OutputStream;

/**
 * 把 View 画成 Bitmap，需要时存进系统相册（MediaStore）。
 */
public final class ViewBitmapUtils {

    private ViewBitmapUtils() {
    }

    /**
     * 按 View 当前的大小画成 Bitmap（滚动视图画它的内容，整张）；还没量过的 View 先按内容量一次。大小为 0 时返回 null。
     */
    public static Bitmap createBitmap(View view) {
        if (view == null) return null;
        // A scroll view's own size covers only the visible window, so drawing its first child
        // captures the whole scrolled content.
        if ((view instanceof ScrollView || view instanceof NestedScrollView) && ((ViewGroup) view).getChildCount() > 0) view = ((ViewGroup) view).getChildAt(0);
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            // A view that has not been laid out is measured with UNSPECIFIED so it takes its
            // natural content size, then laid out at 0,0 so that draw has bounds to paint into.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        // The size can still be zero after measuring, for example for an empty view, and then no
        // bitmap is made; Bitmap.createBitmap throws on a zero size.
        if (width <= 0 || height <= 0) return null;
        // Memory is 4 bytes per pixel, so 1080 by 3000 scrolled content takes about 13 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureView(View view) {
        return createBitmap(view);
    }

    public static Bitmap toBitmap(View view) {
        return createBitmap(view);
    }

    /**
     * 画成 Bitmap；save 为 true 时同时存进相册。
     */
    public static Bitmap captureView(View view, boolean save) {
        Bitmap bitmap = createBitmap(view);
        // A null bitmap, from a null or zero-sized view, skips saving, so no toast appears in that
        // case.
        if (save && bitmap != null) {
            saveToGallery(view.getContext(), bitmap);
        }
        return bitmap;
    }

    public static Bitmap viewToBitmap(View view, boolean save) {
        return captureView(view, save);
    }

    public static Bitmap saveViewImage(View view, boolean save) {
        return captureView(view, save);
    }

    public static Bitmap saveViewBitmap(View view, boolean save) {
        return captureView(view, save);
    }

    public static Bitmap saveView(View view, boolean save) {
        return captureView(view, save);
    }

    public static Bitmap saveViewToGallery(View view, boolean save) {
        return captureView(view, save);
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        return saveToGallery(context, bitmap);
    }

    /**
     * 存成 PNG 放进相册，成功与否都弹一句提示（在主线程）。
     */
    public static boolean saveToGallery(Context context, Bitmap bitmap) {
        boolean saved = false;
        if (bitmap != null) {
            ContentValues values = new ContentValues();
            // The millisecond timestamp gives each saved image its own display name.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "metastar_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            try {
                // insert may return null when the row cannot be created, and saved then stays
                // false.
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                        // PNG is lossless, so the quality of 100 has no effect; a null stream
                        // counts as a failure.
                        saved = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
            } catch (Exception e) {
                saved = false;
            }
        }
        final String message = saved ? "保存成功" : "保存失败";
        // The application context is used for the toast so the posted task does not hold the
        // caller's activity.
        final Context appContext = context.getApplicationContext();
        // Posting to the main looper lets a background caller show the toast. The boolean is
        // returned at once, before the toast appears.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show());
        return saved;
    }
}

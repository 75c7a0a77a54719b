/*
 * Converts between dp and px with the display density and rounds to the nearest int; for example,
 * at density 2.75, 10 dp gives 27.5, rounded to 28 px.
 */
package app.screen.adapt.util;

import android.content.Context;

/**
 * dp 与 px 换算。
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}

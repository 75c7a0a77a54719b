/*
 * Global title-bar style: a transparent background, white text, a back icon from resources, and a
 * title size converted from sp to pixels.
 */
package app.base.core.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.hjq.bar.IBarStyle;
import com.ixrovio.metastar.R;

/**
 *    desc   : 标题栏全局样式：透明背景、白色文字、16sp 标题，返回图标为占位图
 */
public class StyleInterface implements IBarStyle {

    @Override
    public Drawable getBackground(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public Drawable getBackIcon(Context context) {
        return context.getDrawable(R.drawable.ph_back);
    }

    @Override
    public int getTextColor(Context context) {
        return Color.WHITE;
    }

    @Override
    public float getTitleSize(Context context) {
        // Converts 16sp to pixels through the display metrics; for example, a scaled density of
        // 3.0 gives 48px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
    }
}

package app.base.core.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.hjq.bar.IBarStyle;

/**
 *    desc   : 标题栏全局样式：透明背景、白色文字、16sp 标题，不带返回图标资源
 */
public class StyleInterface implements IBarStyle {

    @Override
    public Drawable getBackground(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public Drawable getBackIcon(Context context) {
        return null;
    }

    @Override
    public int getTextColor(Context context) {
        return Color.WHITE;
    }

    @Override
    public float getTitleSize(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
    }
}

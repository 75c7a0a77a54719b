// Stand-in for TitleBar's com.hjq.bar.IBarStyle: the look every TitleBar starts with
// (set once through TitleBar.initStyle).
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface IBarStyle {

    /** 标题栏背景，可为 null */
    Drawable getBackground(Context context);

    /** 左边的返回图标，可为 null */
    Drawable getBackIcon(Context context);

    /** 标题和左右文字的颜色 */
    int getTextColor(Context context);

    /** 标题文字大小（px） */
    float getTitleSize(Context context);
}

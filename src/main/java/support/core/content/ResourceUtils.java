package support.core.content;

import android.content.Context;

/**
 * 资源小工具。
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** 按当前主题取颜色值。 */
    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes, context.getTheme());
    }
}

/*
 * Its nested PopupBuilder only subclasses app.viewer.popup.PopupBuilder, so both names build the
 * same popup.
 */
package app.shared.core.widget;

import android.content.Context;

/**
 * 弹窗背景工具：PopupHelper.PopupBuilder 即 app.viewer.popup.PopupBuilder。
 */
public final class PopupHelper {

    private PopupHelper() {
    }

    public static class PopupBuilder extends app.viewer.popup.PopupBuilder {
        public PopupBuilder(Context context) {
            super(context);
        }
    }
}

package lib.base.toast;

import com.hjq.toast.ToastUtils;

/**
 *    desc   : 吐司（交给 ToastUtils）
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(CharSequence text) {
        ToastUtils.show(text);
    }

    public static void show(int id) {
        ToastUtils.show(id);
    }
}

/*
 * Five static entry points that each call setAutoFit(true) on the given view and return that same
 * view, so they can be chained. The private constructor keeps the class from being instantiated.
 */
package app.viewer.autofit;

import com.ixrovio.metastar.views.autotext.AutoFitTextView;

/**
 * 给 AutoFitTextView 打开自动缩放并立即按当前宽度计算一次（几个名字是同一个操作）。
 */
public final class AutoFitHelper {

    private AutoFitHelper() {
    }

    public static AutoFitTextView create(AutoFitTextView view) {
        view.setAutoFit(true);
        return view;
    }

    public static AutoFitTextView attach(AutoFitTextView view) {
        return create(view);
    }

    public static AutoFitTextView apply(AutoFitTextView view) {
        return create(view);
    }

    public static AutoFitTextView enable(AutoFitTextView view) {
        return create(view);
    }

    public static AutoFitTextView setup(AutoFitTextView view) {
        return create(view);
    }
}

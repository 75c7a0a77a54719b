// Stand-in for Toaster's com.hjq.toast.ToastUtils: shows a text through android.widget.Toast on
// the main thread, in the view of the style set at init.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;
import com.hjq.toast.config.IToastStyle;

public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application application;
    private static IToastStyle<?> style;
    private static IToastInterceptor interceptor;
    private static Integer gravity;
    private static boolean debugMode;
    private static Toast current;

    private ToastUtils() {
    }

    // ---- 初始化 ----

    public static void init(Application app) {
        init(app, null);
    }

    public static void init(Application app, IToastStyle<?> toastStyle) {
        application = app;
        style = toastStyle;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setInterceptor(IToastInterceptor toastInterceptor) {
        interceptor = toastInterceptor;
    }

    public static void setGravity(int toastGravity) {
        gravity = toastGravity;
    }

    // ---- 显示 ----

    public static void show(int id) {
        if (application == null) {
            return;
        }
        try {
            show(application.getResources().getText(id));
        } catch (android.content.res.Resources.NotFoundException e) {
            show(String.valueOf(id));
        }
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(CharSequence text) {
        if (application == null) {
            if (debugMode) {
                throw new IllegalStateException("ToastUtils has not been initialized");
            }
            return;
        }
        if (text == null || text.length() == 0) {
            return;
        }
        if (interceptor != null && interceptor.intercept(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            HANDLER.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        if (current != null) {
            current.cancel();
        }
        Toast toast;
        View view = style != null ? style.createView(application) : null;
        TextView messageView = view instanceof TextView ? (TextView) view
                : view != null ? view.findViewById(android.R.id.message) : null;
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (messageView != null) {
            messageView.setText(text);
            toast = new Toast(application);
            toast.setView(view);
            toast.setDuration(duration);
        } else {
            // With no style passed to init, the platform's plain toast is shown here, whereas
            // Toaster's init without a style falls back to its own default style.
            toast = Toast.makeText(application, text, duration);
        }
        int g = gravity != null ? gravity : style != null ? style.getGravity() : 0;
        if (g != 0) {
            toast.setGravity(g, 0, 0);
        }
        current = toast;
        toast.show();
    }

    public static void cancel() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}

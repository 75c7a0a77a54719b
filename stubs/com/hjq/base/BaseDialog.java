// Stand-in for AndroidProject's com.hjq.base.BaseDialog:
// a platform Dialog built by its Builder.
package com.hjq.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.hjq.base.action.AnimAction;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog extends Dialog implements AnimAction {

    /** 显示监听 */
    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnKeyListener {
        boolean onKey(BaseDialog dialog, KeyEvent event);
    }

    final List<OnShowListener> showListeners = new ArrayList<>();
    OnKeyListener keyListener;

    public BaseDialog(Context context) {
        // This stub defaults to the platform's Theme_Dialog. The library's BaseDialog defaults to
        // its own dialog theme instead.
        this(context, android.R.style.Theme_Dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        super.setOnShowListener(d -> {
            for (OnShowListener l : new ArrayList<>(showListeners)) {
                l.onShow(this);
            }
        });
        super.setOnKeyListener((d, keyCode, event) ->
                keyListener != null && keyListener.onKey(this, event));
    }

    public void addOnShowListener(OnShowListener listener) {
        showListeners.add(listener);
    }

    public void setOnKeyListener(OnKeyListener listener) {
        keyListener = listener;
    }

    public void setAnimStyle(int id) {
        Window window = getWindow();
        if (window != null && id != AnimAction.ANIM_DEFAULT) {
            window.setWindowAnimations(id);
        }
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    /** 所依附的 Activity，没有则为 null */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 对话框的构建器
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private BaseDialog dialog;
        private View contentView;
        private int animStyle = AnimAction.ANIM_DEFAULT;
        private int gravity = Gravity.NO_GRAVITY;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean backgroundDimEnabled = true;
        private float dimAmount = 0.5f;
        private int xOffset;
        private int yOffset;
        private OnKeyListener keyListener;
        private final List<OnShowListener> showListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        // ---- 布局 ----

        public B setContentView(int id) {
            return setContentView(LayoutInflater.from(context).inflate(id, new android.widget.FrameLayout(context), false));
        }

        public B setContentView(View view) {
            if (view == null) {
                throw new IllegalArgumentException("are you ok?");
            }
            contentView = view;
            if (isCreated()) {
                dialog.setContentView(view);
                return (B) this;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && width == ViewGroup.LayoutParams.WRAP_CONTENT
                    && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = params.width;
                height = params.height;
            }
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            if (contentView == null) {
                throw new IllegalStateException("are you ok?");
            }
            return contentView.findViewById(id);
        }

        // ---- 窗口参数 ----

        public B setGravity(int gravity) {
            this.gravity = gravity;
            if (isCreated()) {
                dialog.setGravity(gravity);
            }
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            if (isCreated()) {
                applyLayout(dialog.getWindow());
            }
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            if (isCreated()) {
                applyLayout(dialog.getWindow());
            }
            return (B) this;
        }

        public B setAnimStyle(int id) {
            animStyle = id;
            if (isCreated()) {
                dialog.setAnimStyle(id);
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (isCreated()) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            if (isCreated() && cancelable) {
                dialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            backgroundDimEnabled = enabled;
            if (isCreated()) {
                applyLayout(dialog.getWindow());
            }
            return (B) this;
        }

        /** 背景变暗的程度（0 到 1） */
        public B setDimAmount(float amount) {
            dimAmount = amount;
            if (isCreated()) {
                applyLayout(dialog.getWindow());
            }
            return (B) this;
        }

        // ---- 监听 ----

        public B setOnKeyListener(OnKeyListener listener) {
            keyListener = listener;
            if (isCreated()) {
                dialog.setOnKeyListener(listener);
            }
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            showListeners.add(listener);
            if (isCreated()) {
                dialog.addOnShowListener(listener);
            }
            return (B) this;
        }

        public B setOnShowListener(OnShowListener listener) {
            showListeners.add(listener);
            if (isCreated()) {
                dialog.addOnShowListener(listener);
            }
            return (B) this;
        }

        /** 给这些 View 设置点击事件，点击交给 {@link #onClick(View)} */
        public B setOnClickListener(View... views) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
            return (B) this;
        }

        /** 点击事件，由子类覆盖 */
        @Override
        public void onClick(View view) {
        }

        // ---- 创建与显示 ----

        /** 创建对话框 */
        public BaseDialog create() {
            if (contentView == null) {
                throw new IllegalArgumentException("are you ok?");
            }
            if (isShowing()) {
                dismiss();
            }
            if (gravity == Gravity.NO_GRAVITY) {
                gravity = Gravity.CENTER;
            }
            if (animStyle == AnimAction.ANIM_DEFAULT) {
                animStyle = gravity == Gravity.TOP ? AnimAction.ANIM_TOAST
                        : gravity == Gravity.BOTTOM ? AnimAction.ANIM_BOTTOM : AnimAction.ANIM_SCALE;
            }
            // Every dialog this stub builds uses the platform's Theme_Dialog. The library's
            // Builder creates the dialog with its own dialog theme.
            dialog = createDialog(context, android.R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            for (OnShowListener l : showListeners) {
                dialog.addOnShowListener(l);
            }
            dialog.setOnKeyListener(keyListener);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
                window.setWindowAnimations(animStyle);
                window.setGravity(gravity);
                applyLayout(window);
            }
            return dialog;
        }

        /** 由子类换成别的对话框类型 */
        protected BaseDialog createDialog(Context context, int themeId) {
            return new BaseDialog(context, themeId);
        }

        private void applyLayout(Window window) {
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            if (backgroundDimEnabled) {
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = dimAmount;
            } else {
                params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            }
            window.setAttributes(params);
        }

        public BaseDialog show() {
            Activity activity = getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return null;
            }
            if (!isCreated()) {
                create();
            }
            if (!isShowing()) {
                dialog.show();
            }
            return dialog;
        }

        /** 在 anchor 下方显示（弹出菜单的用法） */
        public BaseDialog show(View anchor) {
            if (!isCreated()) {
                create();
            }
            Window window = dialog.getWindow();
            if (window != null && anchor != null) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.TOP | Gravity.START;
                params.x = location[0] + xOffset;
                params.y = location[1] + anchor.getHeight() + yOffset;
                window.setAttributes(params);
            }
            return show();
        }

        /** show(View) 的别名（弹出菜单式的用法） */
        public BaseDialog showAsDropDown(View anchor) {
            return show(anchor);
        }

        public B setXOffset(int offset) {
            xOffset = offset;
            return (B) this;
        }

        public B setYOffset(int offset) {
            yOffset = offset;
            return (B) this;
        }

        public boolean isCreated() {
            return dialog != null;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void dismiss() {
            Activity activity = getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /** 对话框，未创建时为 null */
        public BaseDialog getDialog() {
            return dialog;
        }

        // ---- 资源与上下文 ----

        public Context getContext() {
            return context;
        }

        public Activity getActivity() {
            Context ctx = context;
            while (ctx instanceof ContextWrapper) {
                if (ctx instanceof Activity) {
                    return (Activity) ctx;
                }
                ctx = ((ContextWrapper) ctx).getBaseContext();
            }
            return null;
        }

        public Resources getResources() {
            return context.getResources();
        }

        public String getString(int id) {
            return context.getString(id);
        }

        public String getString(int id, Object... args) {
            return context.getString(id, args);
        }

        public int getColor(int id) {
            return context.getColor(id);
        }

        public Drawable getDrawable(int id) {
            return context.getDrawable(id);
        }

        public <S> S getSystemService(Class<S> serviceClass) {
            return context.getSystemService(serviceClass);
        }

        public void startActivity(Class<? extends Activity> clazz) {
            startActivity(new android.content.Intent(context, clazz));
        }

        public void startActivity(android.content.Intent intent) {
            if (!(context instanceof Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public boolean post(Runnable r) {
            return handler.post(r);
        }

        public boolean postDelayed(Runnable r, long delayMillis) {
            return handler.postDelayed(r, delayMillis);
        }

        /** 隐藏软键盘 */
        public void hideKeyboard(View view) {
            if (view == null) {
                return;
            }
            InputMethodManager manager = context.getSystemService(InputMethodManager.class);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }
}

/*
 * with() hands out the watcher registered for an Activity, and its constructor hooks
 * onGlobalLayout on the decor view. Each layout pass recomputes the keyboard state from the
 * visible window frame. The listener is called only when the shown state flips or an open keyboard
 * changes height. release() unhooks the layout callback and drops the listener.
 */
package com.ixrovio.metastar.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 *    desc   : 软键盘弹出 / 收起监听：窗口可见区域比根布局矮了四分之一以上即视为弹出
 *             （每个 Activity 一个，监听器只有一个，后设置的替换先设置的）
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 软键盘监听
     */
    public interface KeyboardListener {

        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    /**
     * 软键盘监听（另一种命名）
     */
    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened(int height);

        void onSoftKeyboardClosed();
    }

    /**
     * The map holds the Activity as a weak key and the watcher through a WeakReference, so the map
     * alone keeps neither of them alive.
     */
    private static final Map<Activity, WeakReference<KeyboardWatcher>> WATCHERS = new WeakHashMap<>();

    private final View contentView;
    private KeyboardListener listener;
    private boolean shown;
    private int keyboardHeight;

    private KeyboardWatcher(Activity activity) {
        contentView = activity.getWindow().getDecorView();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardWatcher with(Activity activity) {
        WeakReference<KeyboardWatcher> ref = WATCHERS.get(activity);
        // The reference may already be cleared, so a null from get() is treated like a missing
        // entry and a new watcher is registered.
        KeyboardWatcher watcher = ref == null ? null : ref.get();
        if (watcher == null) {
            watcher = new KeyboardWatcher(activity);
            WATCHERS.put(activity, new WeakReference<>(watcher));
        }
        return watcher;
    }

    public KeyboardWatcher setListener(KeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Adapts the second listener style by wrapping it in a KeyboardListener. Passing null clears
     * the listener, just like the other overload.
     */
    public KeyboardWatcher setListener(final SoftKeyboardStateListener listener) {
        return setListener(listener == null ? null : new KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                listener.onSoftKeyboardOpened(height);
            }

            @Override
            public void onKeyboardHidden() {
                listener.onSoftKeyboardClosed();
            }
        });
    }

    public boolean isKeyboardShown() {
        return shown;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    /**
     * 不再监听
     */
    public void release() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = contentView.getRootView().getHeight();
        // A root height of 0 means the view is not laid out yet. Returning here keeps shown and
        // keyboardHeight unchanged.
        if (rootHeight <= 0) {
            return;
        }
        // The keyboard height is the part of the root below the visible frame. For example, a 2000
        // px root with visible.bottom 1200 gives 800, which is above 2000/4 = 500, so it counts as
        // shown. A 100 px gap stays hidden.
        int height = rootHeight - visible.bottom;
        boolean nowShown = height > rootHeight / 4;
        // Skips the pass when nothing changed. For the shown state the height must also match, so
        // a resize of an open keyboard is still reported.
        if (nowShown == shown && (!nowShown || height == keyboardHeight)) {
            return;
        }
        shown = nowShown;
        // Reset to 0 when hidden, so getKeyboardHeight reports only an open keyboard.
        keyboardHeight = nowShown ? height : 0;
        // State is updated before this check, so isKeyboardShown stays accurate even when no
        // listener is set.
        if (listener == null) {
            return;
        }
        if (nowShown) {
            listener.onKeyboardShown(height);
        } else {
            listener.onKeyboardHidden();
        }
    }
}

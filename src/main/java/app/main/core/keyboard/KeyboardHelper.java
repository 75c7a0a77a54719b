/*
 * Creates a KeyboardWatcher for an Activity and forwards a listener to it. Both nested interfaces
 * extend KeyboardWatcher.KeyboardListener, so setListener and listen pass the same kind of object.
 */
package app.main.core.keyboard;

import android.app.Activity;

import com.ixrovio.metastar.helper.KeyboardWatcher;

/**
 *    desc   : 软键盘弹出 / 收起监听（交给 Activity 的 KeyboardWatcher）
 */
public final class KeyboardHelper {

    /**
     * 软键盘监听
     */
    public interface OnKeyboardListener extends KeyboardWatcher.KeyboardListener {
    }

    /**
     * 软键盘监听（另一种命名）
     */
    public interface KeyboardListener extends KeyboardWatcher.KeyboardListener {
    }

    private final KeyboardWatcher watcher;

    private KeyboardHelper(Activity activity) {
        // The watcher is created when the helper is built, before any listener is attached.
        watcher = KeyboardWatcher.with(activity);
    }

    public static KeyboardHelper with(Activity activity) {
        return new KeyboardHelper(activity);
    }

    public KeyboardHelper setListener(OnKeyboardListener listener) {
        watcher.setListener(listener);
        return this;
    }

    public KeyboardHelper listen(KeyboardListener listener) {
        watcher.setListener(listener);
        return this;
    }
}

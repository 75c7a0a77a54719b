/*
 * Builder facade: each method forwards to a ConfirmDialog.Builder created in the constructor and
 * returns this wrapper, so chains keep the wrapper type. show shows the wrapped builder's dialog.
 */
package app.ui.dialog.confirm;

import android.app.Activity;

import app.ui.dialog.ConfirmDialog;

/**
 * 确认对话框的构建写法：转交给 app.ui.dialog.ConfirmDialog.Builder（同一个对话框）。
 */
public final class ConfirmDialogBuilder {

    private final ConfirmDialog.Builder builder;

    public ConfirmDialogBuilder(Activity activity) {
        builder = new ConfirmDialog.Builder(activity);
    }

    /**
     * All four texts go in one call, in the order title, content, cancel, confirm.
     */
    public ConfirmDialogBuilder setText(String title, String content, String cancel, String confirm) {
        builder.setText(title, content, cancel, confirm);
        return this;
    }

    public ConfirmDialogBuilder setConfirmColor(int color) {
        builder.setConfirmColor(color);
        return this;
    }

    public ConfirmDialogBuilder setContentCentered(boolean centered) {
        builder.setContentCentered(centered);
        return this;
    }

    public ConfirmDialogBuilder setConfirmListener(ConfirmDialog.ConfirmListener listener) {
        builder.setConfirmListener(listener);
        return this;
    }

    public void show() {
        builder.show();
    }
}

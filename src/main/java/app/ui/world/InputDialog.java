/*
 * Wraps TagEditDialogs.TagEditDialog in a builder. The builder creates one dialog in its
 * constructor, and each setter forwards its argument to that dialog at once and returns the
 * builder for chaining. show() then displays that same dialog.
 */
package app.ui.world;

import android.app.Activity;

import app.ui.common.ObjectCallback;
import app.ui.dialog.TagEditDialogs;

/**
 * InputDialog.Builder 的写法：转交给 TagEditDialogs.TagEditDialog（同一个输入框对话框，type 即其 mode）。
 */
public final class InputDialog {

    private InputDialog() {
    }

    public static final class Builder {

        private final TagEditDialogs.TagEditDialog dialog;

        public Builder(Activity activity) {
            dialog = new TagEditDialogs.TagEditDialog(activity);
        }

        public Builder setType(int type) {
            dialog.setMode(type);
            return this;
        }

        public Builder setListener(ObjectCallback callback) {
            dialog.setCallback(callback);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}

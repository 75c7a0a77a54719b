/*
 * Wraps SelectCollectionDialogs.SelectCollectionDialog in a builder. The builder owns one dialog
 * created in its constructor and forwards the listener and the backpack item list to it as they
 * are set. show() displays that dialog.
 */
package app.ui.world.dialog;

import android.app.Activity;

import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;

import java.util.List;

/**
 * SelectCollectionDialog.Builder 的写法：转交给 SelectCollectionDialogs.SelectCollectionDialog（同一个选藏品对话框）。
 */
public final class SelectCollectionDialog {

    private SelectCollectionDialog() {
    }

    public static final class Builder {

        /**
         * Empty subinterface that lets callers name the listener through the builder. Any
         * implementation is also the dialog's own listener, so it is passed on unchanged.
         */
        public interface OnCollectionSelectListener extends SelectCollectionDialogs.SelectCollectionDialog.OnCollectionSelectListener {
        }

        private final SelectCollectionDialogs.SelectCollectionDialog dialog;

        public Builder(Activity activity) {
            dialog = new SelectCollectionDialogs.SelectCollectionDialog(activity);
        }

        public Builder setOnSelectListener(OnCollectionSelectListener listener) {
            dialog.setOnSelectListener(listener);
            return this;
        }

        public Builder setItems(List<NewWorldBackpackBean> items) {
            dialog.setItems(items);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}

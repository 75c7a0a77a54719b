/*
 * Wraps SelectDomainDialogs.SelectDomainDialog in a builder. One dialog is created in the
 * constructor, and the setters forward to it immediately and return the builder. show() displays
 * that dialog.
 */
package app.ui.world.dialog;

import android.app.Activity;

import com.ixrovio.metastar.bean.WorldDomainNameMyBean;

import java.util.List;

/**
 * SelectDomainDialog.Builder 的写法：转交给 SelectDomainDialogs.SelectDomainDialog（同一个选域名对话框）。
 */
public final class SelectDomainDialog {

    private SelectDomainDialog() {
    }

    public static final class Builder {

        /**
         * Empty subinterface so the listener can be named through the builder; every
         * implementation is also the dialog's own listener type.
         */
        public interface OnDomainSelectListener extends SelectDomainDialogs.SelectDomainDialog.OnDomainSelectListener {
        }

        private final SelectDomainDialogs.SelectDomainDialog dialog;

        public Builder(Activity activity) {
            dialog = new SelectDomainDialogs.SelectDomainDialog(activity);
        }

        public Builder setOnSelectListener(OnDomainSelectListener listener) {
            dialog.setOnSelectListener(listener);
            return this;
        }

        /**
         * Alias of setOnSelectListener with the same effect.
         */
        public Builder setListener(OnDomainSelectListener listener) {
            return setOnSelectListener(listener);
        }

        public Builder setItems(List<WorldDomainNameMyBean> items) {
            dialog.setItems(items);
            return this;
        }

        /**
         * Alias of setItems.
         */
        public Builder setList(List<WorldDomainNameMyBean> items) {
            return setItems(items);
        }

        public void show() {
            dialog.show();
        }
    }
}

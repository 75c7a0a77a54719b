/*
 * Builder facade: each setter forwards to a DaoShareDialogs.DaoShareDialog created in the
 * constructor and returns the builder for chaining, and show displays that same instance.
 */
package app.ui.dialog;

import android.app.Activity;

import app.ui.common.ObjectCallback;

/**
 * DaoShareDialog.Builder 的写法：转交给 DaoShareDialogs.DaoShareDialog（同一个分享到 DAO 的对话框）。
 */
public final class DaoShareDialog {

    private DaoShareDialog() {
    }

    public static final class Builder {

        private final DaoShareDialogs.DaoShareDialog dialog;

        /**
         * The dialog exists as soon as the builder does, so each setter changes it at once instead
         * of storing the value until show.
         */
        public Builder(Activity activity) {
            dialog = new DaoShareDialogs.DaoShareDialog(activity);
        }

        public Builder setType(int type) {
            dialog.setType(type);
            return this;
        }

        public Builder setFilterDaoId(long daoId) {
            dialog.setFilterDaoId(daoId);
            return this;
        }

        public Builder setCallback(ObjectCallback callback) {
            dialog.setCallback(callback);
            return this;
        }

        public Builder setText(String text) {
            dialog.setText(text);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}

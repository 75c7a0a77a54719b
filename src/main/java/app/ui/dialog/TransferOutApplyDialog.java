/*
 * Builder facade over TransferOutApplyDialogs.TransferOutApplyDialog: the bean and listener are
 * forwarded to a dialog created in the constructor, and show displays it.
 */
package app.ui.dialog;

import android.app.Activity;

import com.ixrovio.metastar.bean.Scan2GiveCodeBean;

/**
 * TransferOutApplyDialog.Builder 的写法：转交给 TransferOutApplyDialogs.TransferOutApplyDialog（同一个转出确认对话框）。
 */
public final class TransferOutApplyDialog {

    /**
     * Extends the wrapped dialog's listener, so any implementation can be passed to it directly
     * without adapting.
     */
    public interface OnTransferOutListener extends TransferOutApplyDialogs.OnTransferOutListener {
    }

    private TransferOutApplyDialog() {
    }

    public static final class Builder {

        private final TransferOutApplyDialogs.TransferOutApplyDialog dialog;

        public Builder(Activity activity) {
            dialog = new TransferOutApplyDialogs.TransferOutApplyDialog(activity);
        }

        public Builder bindBean(Scan2GiveCodeBean bean) {
            dialog.bindBean(bean);
            return this;
        }

        public Builder setListener(OnTransferOutListener listener) {
            dialog.setListener(listener);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}

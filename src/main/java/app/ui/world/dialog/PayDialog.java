/*
 * Wraps PayDialogs.PayDialog in a builder. The constructor creates one dialog, and each setter
 * passes its argument straight to it and returns the builder. show() displays that dialog with
 * whatever pay type, order, MetaPay data and callback were set before it.
 */
package app.ui.world.dialog;

import android.app.Activity;

import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.OrderSaveBean;

/**
 * PayDialog.Builder 的写法：转交给 PayDialogs.PayDialog（同一个支付对话框）。
 */
public final class PayDialog {

    private PayDialog() {
    }

    public static final class Builder {

        /**
         * Empty subinterface so callers can write Builder.PayCallback. Because it extends the
         * dialog's own callback type, setCallback hands the object over without wrapping it.
         */
        public interface PayCallback extends PayDialogs.PayDialog.PayCallback {
        }

        private final PayDialogs.PayDialog dialog;

        public Builder(Activity activity) {
            dialog = new PayDialogs.PayDialog(activity);
        }

        public Builder setPayType(int payType) {
            dialog.setPayType(payType);
            return this;
        }

        public Builder setOrder(OrderSaveBean bean) {
            dialog.setOrder(bean);
            return this;
        }

        public Builder setMetaPay(MetaPayBean bean) {
            dialog.setMetaPay(bean);
            return this;
        }

        public Builder setCallback(PayCallback callback) {
            dialog.setCallback(callback);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}

/*
 * Builds a bottom-sliding dialog where the user types or scans a card password and then confirms
 * payment. Tapping the scan icon asks the hosting activity to open CaptureActivity for a result,
 * so the host must later push the scanned text back through setPassword, setCode or setCardCode.
 * Tapping pay reads the field, rejects an empty value with a toast, hands the text to the
 * ObjectCallback and closes the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.ui.activity.AiPayDialogActivity;
import com.ixrovio.metastar.ui.activity.AiRechargeDialogActivity;
import com.ixrovio.metastar.ui.activity.AiUpdateActivity;
import com.ixrovio.metastar.ui.activity.CaptureActivity;
import com.ixrovio.metastar.ui.activity.DaoStoreActivity;
import com.ixrovio.metastar.ui.activity.LordRechargeActivity;
import com.ixrovio.metastar.ui.activity.OrderDetailsActivity;
import com.ixrovio.metastar.ui.activity.RechargeDialogActivity;
import com.ixrovio.metastar.ui.activity.WorldDomainNamePayActivity;

import app.ui.common.ObjectCallback;
import app.util.AppUtils;

public class CardPayDialog {
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final EditText pwdView;
        private final ImageView scanView;
        private final ShapeTextView payView;

        /**
         * Receives the entered password as the callback object; it may stay null, in which case a
         * valid pay tap only closes the dialog.
         */
        private ObjectCallback payListener;

        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.dialog_ycard_pay);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            pwdView = findViewById(R.id.et_pwd);
            scanView = findViewById(R.id.iv_scan);
            payView = findViewById(R.id.stv_pay);

            setOnClickListener(scanView, payView);
        }

        /**
         * Writes the text into the password field and replaces anything already typed; the host
         * calls this, or one of its two aliases, once its scan result arrives.
         */
        public void setPassword(String pwd) {
            if (pwdView != null) {
                pwdView.setText(pwd);
            }
        }

        /** 扫到的卡密填进输入框（同 setPassword）。 */
        public void setCode(String code) {
            setPassword(code);
        }

        public void setCardCode(String code) {
            setPassword(code);
        }

        public Builder setListener(ObjectCallback listener) {
            this.payListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Scanning needs a live host activity; with none, the tap is ignored.
            if (v == scanView) {
                if (getActivity() == null) {
                    return;
                }
                // 打开扫码页面，结果由宿主页面接收
                if (getActivity() instanceof AiUpdateActivity) {
                    AiUpdateActivity activity = (AiUpdateActivity) getActivity();
                    // Each supported host launches the scanner with the same request code 1721, so
                    // the result returns to that host's own onActivityResult and not to the
                    // dialog. A host of any other type gets no reaction to the scan tap.
                    activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 1721);
                }else if (getActivity() instanceof OrderDetailsActivity) {
                    OrderDetailsActivity activity = (OrderDetailsActivity) getActivity();
                    activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 1721);
                }else if (getActivity() instanceof WorldDomainNamePayActivity) {
                    WorldDomainNamePayActivity activity = (WorldDomainNamePayActivity) getActivity();
                    activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 1721);
                }else if (getActivity() instanceof AiPayDialogActivity) {
                    AiPayDialogActivity activity = (AiPayDialogActivity) getActivity();
                    activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 1721);
                }else if (getActivity() instanceof AiRechargeDialogActivity) {
                    AiRechargeDialogActivity activity = (AiRechargeDialogActivity) getActivity();
                    activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 1721);
                }else if (getActivity() instanceof DaoStoreActivity) {
                    DaoStoreActivity activity = (DaoStoreActivity) getActivity();
                    activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 1721);
                }else if (getActivity() instanceof RechargeDialogActivity) {
                    RechargeDialogActivity activity = (RechargeDialogActivity) getActivity();
                    activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 1721);
                }else if (getActivity() instanceof LordRechargeActivity) {
                    LordRechargeActivity activity = (LordRechargeActivity) getActivity();
                    activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 1721);
                }
            } else if (v == payView) {
                // Only an empty check is done here; any other format rule is left to whoever
                // handles the callback.
                String pwd = pwdView.getText().toString();
                if (AppUtils.isEmptyString(pwd)) {
                    ToastUtils.show(getString(R.string.ycard_enter_pwd));
                    return;
                }
                if (payListener != null) {
                    payListener.onObject(pwd);
                }
                // The dialog closes after the callback runs, so the listener gets the value while
                // the dialog is still showing; on an empty password the early return above keeps
                // it open for correction.
                dismiss();
            }
        }
    }
}

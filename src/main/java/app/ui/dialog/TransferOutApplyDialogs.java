/*
 * Shows the recipient of a transfer (name, id, phone) and asks the user to confirm or cancel,
 * passing the entered password on confirm. Whether the password field is shown and whether it is
 * required both depend on AppUtils.isPremium(), checked in bindBean and again on each confirm tap.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hjq.shape.view.ShapeEditText;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.Scan2GiveCodeBean;

import app.util.AppUtils;

/**
 * <p>说明：转出申请
 */

public class TransferOutApplyDialogs {
  public interface OnTransferOutListener {
    /**
     * Receives the field's current text, which may be empty when isPremium() is false, since the
     * field is then hidden and not checked.
     */
    void onConfirm(String pwd);
    void onCancel();
  }

  public static final class TransferOutApplyDialog extends com.hjq.base.BaseDialog.Builder<TransferOutApplyDialog> {
    private final TextView nameView, idView, phoneView;
    private final ShapeEditText pwdInput;
    private final TextView noView, yesView;
    private final TextView hintView;

    private OnTransferOutListener listener;

    public TransferOutApplyDialog(Activity activity) {
      super(activity);
      setContentView(R.layout.dialog_transfer_out_apply);

      nameView = findViewById(R.id.tv_name);
      idView = findViewById(R.id.tv_id);
      phoneView = findViewById(R.id.tv_phone);
      pwdInput = findViewById(R.id.set_pwd);
      noView = findViewById(R.id.tv_no);
      yesView = findViewById(R.id.tv_yes);
      hintView = findViewById(R.id.tv3);

      setOnClickListener(noView, yesView);
    }

    /**
     * Expects a non-null bean. The shown field matches the check on confirm only if isPremium()
     * gives the same answer at binding and at the tap.
     */
    public TransferOutApplyDialog bindBean(Scan2GiveCodeBean bean) {
      nameView.setText(bean.getAccept_name());
      phoneView.setText(bean.getAccept_mobile());
      idView.setText(bean.getAccept_uid());

      if (AppUtils.isPremium()) {
        hintView.setVisibility(View.VISIBLE);
        pwdInput.setVisibility(View.VISIBLE);
      } else {
        hintView.setVisibility(View.GONE);
        pwdInput.setVisibility(View.GONE);
      }

      return this;
    }

    public TransferOutApplyDialog setListener(OnTransferOutListener listener) {
      this.listener = listener;
      return this;
    }

    @Override
    public void onClick(View v) {
      if (v == noView) {
        // Without a listener neither button reaches dismiss().
        if (listener != null) {
          dismiss();
          listener.onCancel();
        }
      } else if (v == yesView) {
        if (AppUtils.isPremium() && AppUtils.isEmptyString(pwdInput.getText().toString())) {
          com.hjq.toast.ToastUtils.show(getString(R.string.give_away_hint_pwd));
          return;
        }

        if (listener != null) {
          // dismiss() runs before the callback, matching the cancel path.
          dismiss();
          listener.onConfirm(pwdInput.getText().toString());
        }
      }
    }
  }
}

/*
 * Shows a modal notice while the game connection is lost. Its only exit is a leave button that
 * finishes the hosting game screen.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.ui.activity.GameActivity;
import com.hjq.base.BaseDialog;

public class ReconnectDialogs {

    /**
     * 重连对话框
     */
    public static final class ReconnectDialog extends BaseDialog.Builder<ReconnectDialog> {

        private final TextView leaveText;

        private final TextView messageText;

        /**
         * Back presses and taps outside are both disabled, so the leave button is the only way to
         * close the dialog.
         */
        public ReconnectDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_reconnect);
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            leaveText = findViewById(R.id.tv_leave);
            messageText = findViewById(R.id.tv_message);

            setOnClickListener(leaveText);
        }

        /**
         * Null or empty text keeps whatever the layout already shows. The same holds for
         * setMessage.
         */
        public ReconnectDialog setLeaveText(String leaveText) {
            if (!AppUtils.isEmptyString(leaveText)) {
                this.leaveText.setText(leaveText);
            }
            return this;
        }

        public ReconnectDialog setMessage(String message) {
            if (!AppUtils.isEmptyString(message)) {
                this.messageText.setText(message);
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == leaveText) {
                if (getActivity() == null) return;
                // Only a GameActivity host is finished and the dialog dismissed. Under any other
                // host the tap does nothing.
                if (getActivity() instanceof GameActivity) {
                    ((GameActivity) getActivity()).finish();
                    dismiss();
                }
            }
        }

    }

}

package app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.ixrovio.metastar.R;

import app.util.AppUtils;

/**
 *    desc   : 自定义提示框
 */
public class ConfirmDialog {

    /**
     * Two-button prompt. The cancel button and its divider can be hidden to leave a single confirm
     * button.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView titleView;
        private final TextView contentView;

        private final TextView thinkView;
        private final TextView logoutView;
        private final View lineView;

        private ChoiceListener choiceListener;
        private ConfirmListener confirmListener;

        private boolean forceConfirm = false;

        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.dialog_default);

            titleView = findViewById(R.id.tv_title);
            contentView = findViewById(R.id.tv_content);
            thinkView = findViewById(R.id.tv_think);
            logoutView = findViewById(R.id.tv_logout);
            lineView = findViewById(com.hjq.base.R.id.view_line);

            setOnClickListener(thinkView, logoutView);
        }

        public Builder setContentCentered(boolean t) {
            if (t && contentView != null) {
                contentView.setGravity(Gravity.CENTER);
            }
            return this;
        }

        public Builder setConfirmColor(int color) {
            if (logoutView != null) {
                logoutView.setTextColor(color);
            }
            return this;
        }

        public Builder setText(String title, String content, String cancel, String confirm) {
            titleView.setText(title);
            contentView.setText(content);
            // Empty cancel text switches to single-button mode.
            if (AppUtils.isEmptyString(cancel)) {
                thinkView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                thinkView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                thinkView.setText(cancel);
            }
            logoutView.setText(confirm);
            return this;
        }

        /**
         * Makes ConfirmListener fire even in single-button mode.
         */
        public Builder setForceConfirm(boolean t) {
            forceConfirm = t;
            return this;
        }

        public Builder setListener(ChoiceListener listener) {
            this.choiceListener = listener;
            return this;
        }

        public Builder setConfirmListener(ConfirmListener listener) {
            this.confirmListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == thinkView) {
                // Both buttons dismiss before calling back, so listeners run after the dialog
                // closes.
                dismiss();
                if (choiceListener != null) {
                    choiceListener.onCancel();
                }
            } else if (v == logoutView) {
                dismiss();
                // ConfirmListener fires only when the cancel button is visible or forceConfirm is
                // set. ChoiceListener.onConfirm always fires when it is set.
                if ((confirmListener != null) && (forceConfirm || this.thinkView.getVisibility() == View.VISIBLE)) {
                    confirmListener.onConfirm();
                }
                if (choiceListener != null) {
                    choiceListener.onConfirm();
                }
            }
        }
    }

    public interface ChoiceListener {
        void onConfirm();

        void onCancel();
    }

    public interface ConfirmListener {

        void onConfirm();
    }
}

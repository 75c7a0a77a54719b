/*
 * Confirmation dialog with a title, a scrollable body, an optional dismiss-only action and a
 * confirm action. Passing an empty cancel label to setContent hides the dismiss action together
 * with its divider line. Tapping confirm always closes the dialog, but it calls the LogoutListener
 * only while the dismiss action is visible or setForceLogout(true) was called.
 */
package app.ui.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;

import com.ixrovio.metastar.R;

/**
 * 退出登录
 */
public final class LogoutDialog {

    public static final class LogoutBuilder extends com.hjq.base.BaseDialog.Builder<LogoutBuilder> {

        private final TextView titleView;
        private final TextView contentView;
        private final TextView thinkView;
        private final TextView logoutView;
        private final View lineView;

        /**
         * Only matters when setContent hid the cancel action. In that case it decides whether
         * confirm reaches the listener.
         */
        private boolean forceLogout = false;

        private LogoutListener confirmListener;

        public LogoutBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_log_out);

            titleView = findViewById(R.id.tv_title);
            contentView = findViewById(R.id.tv_content);
            thinkView = findViewById(R.id.tv_think);
            logoutView = findViewById(R.id.tv_logout);
            lineView = findViewById(com.hjq.base.R.id.view_line);

            // Lets long content text scroll inside the TextView instead of being cut off at its
            // height.
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            setOnClickListener(thinkView, logoutView);
        }

        /**
         * 设置按钮颜色
         */
        public LogoutBuilder setLogoutColor(int color) {
            if (logoutView != null) {
                logoutView.setTextColor(color);
            }
            return this;
        }


        public LogoutBuilder setContent(String title, String content, String cancel, String confirm) {
            titleView.setText(title);
            contentView.setText(content);
            // Example: setContent("t", "c", "", "OK") leaves only OK and hides the divider.
            // Passing "Later" instead shows both actions with "Later" as the dismiss label.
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

        public LogoutBuilder setForceLogout(boolean forceLogout) {
            this.forceLogout = forceLogout;
            return this;
        }



        public LogoutBuilder setListener(LogoutListener listener) {
            this.confirmListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == thinkView) {
                dismiss();
            } else if (view == logoutView) {
                // The dialog closes before the listener check, so it is gone even when the
                // listener is skipped.
                dismiss();
                // With the cancel action hidden and forceLogout false, tapping confirm only closes
                // the dialog.
                if (confirmListener != null && (thinkView.getVisibility() == View.VISIBLE || forceLogout)) {
                    confirmListener.onConfirm();
                }
            }
        }
    }

    /**
     * Receives the confirm tap, called after the dialog has been dismissed.
     */
    public interface LogoutListener {

        void onConfirm();

    }
}

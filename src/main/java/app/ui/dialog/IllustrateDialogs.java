/*
 * Shows an explanation dialog whose title and scrolling body come either from one of four fixed
 * string pairs chosen by a type number or from a category bean. Only the close icon dismisses it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import com.hjq.base.BaseDialog;

public class IllustrateDialogs {

    public static final class IllustrateDialog extends BaseDialog.Builder<IllustrateDialog> {

        private final TextView titleView;
        private final ImageView closeButton;
        private final TextView contentView;

        public IllustrateDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_illustrate);

            titleView = findViewById(R.id.tv_title);
            closeButton = findViewById(R.id.iv_close);
            contentView = findViewById(R.id.tv_content);

            // This movement method lets a long body text scroll inside the TextView itself.
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

            setOnClickListener(closeButton);
        }

        public IllustrateDialog setType(int type) {
            return setTypeAndReason(type, null);
        }

        public IllustrateDialog setTypeAndReason(int type, String reason) {
            // Types 0 to 3 each pick a string pair; any other type leaves both texts as they were.
            if (type == 0) {
                titleView.setText(getString(R.string.my_balance_meta_illustrate));
                contentView.setText(getString(R.string.my_balance_meta_illustrate1));
            } else if (type == 1) {
                titleView.setText(getString(R.string.my_balance_yb_illustrate));
                contentView.setText(getString(R.string.my_balance_yb_illustrate1));
            } else if (type == 2) {
                titleView.setText(getString(R.string.ai_dialogue_rules));
                contentView.setText(getString(R.string.ai_chat_tips));
            } else if (type == 3) {
                titleView.setText(getString(R.string.ai_review_failed));
                // Type 3 builds the body from a fixed prefix plus the reason, and a null reason,
                // which is what setType(3) passes, is appended as the text null.
                contentView.setText(new StringBuilder().append("未通过原因：").append(reason).toString());
                // This centering is never reset here, so a later call with another type keeps the
                // body centered.
                contentView.setGravity(android.view.Gravity.CENTER);
            }
            return this;
        }

        public IllustrateDialog setCate(CateBean bean) {
            // The bean's name becomes the title and its describe value the body, replacing any
            // text set by type.
            titleView.setText(bean.getName());
            contentView.setText(bean.getDescribe());
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == closeButton) {
                dismiss();
            }
        }
    }
}

/*
 * Shows a notice dialog from its own layout that slides in from the bottom; its only actions, a
 * know button and a close icon, both close it, and nothing is returned to the caller.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

public class GiveAwayDialogs {

    public static final class GiveAwayDialog extends BaseDialog.Builder<GiveAwayDialog> {

        private final TextView knowView;
        private final ImageView closeView;

        /**
         * The builder registers itself as the click listener for the two views, so their clicks
         * arrive in onClick below.
         */
        public GiveAwayDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_give_away);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            knowView = findViewById(R.id.tv_know);
            closeView = findViewById(R.id.iv_close);
            setOnClickListener(knowView, closeView);
        }

        @Override
        public void onClick(View view) {
            // Both the know button and the close icon lead to dismiss(); any other clicked view is
            // ignored.
            if (view == knowView || view == closeView) {
                dismiss();
            }
        }
    }
}

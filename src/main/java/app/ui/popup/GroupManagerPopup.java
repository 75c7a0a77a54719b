/*
 * Dialog built through BaseDialog.Builder that holds one group-manager button. Its container is
 * styled by PopupBuilder. A tap on the button dismisses the dialog and then reports index 0
 * through IndexCallback, if a listener is set.
 */
package app.ui.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;

import app.ui.common.IndexCallback;
import app.viewer.popup.PopupBuilder;

public class GroupManagerPopup {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private IndexCallback listener;

        private final ShapeTextView groupManagerView;

        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.item_hi_grouping);
            groupManagerView = findViewById(R.id.stv_group_manager);
            LinearLayout llContent = findViewById(R.id.ll_content);

            // Styles the container via PopupBuilder with top/center gravity and the black90 color,
            // with no size set.
            new PopupBuilder(getContext())
                    .setVerticalGravity(Gravity.TOP)
                    .setHorizontalGravity(Gravity.CENTER)
                    .setColor(getResources().getColor(com.hjq.base.R.color.black90))
                    .applyTo(llContent);

            // Registers the button with the builder, so its taps arrive in onClick below.
            setOnClickListener(groupManagerView);
        }

        public Builder setListener(IndexCallback listener) {
            this.listener = listener;
            return this;
        }


        @Override
        public void onClick(View view) {
            if (view == groupManagerView) {
                // Dismisses before checking the listener, so the dialog closes even when none is
                // set.
                dismiss();
                if (listener != null) {
                    listener.onIndex(0);
                }

            }
        }
    }
}

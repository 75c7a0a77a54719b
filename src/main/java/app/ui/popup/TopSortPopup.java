/*
 * Dialog built through BaseDialog.Builder with two buttons, top and sort. Its container is styled
 * by PopupBuilder with the color_44404F color. A tap dismisses the dialog and then reports 0 for
 * top or 1 for sort through IndexCallback, if a listener is set.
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

public class TopSortPopup {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private IndexCallback listener;

        private final ShapeTextView topView, sortView;

        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.item_dao_top);

            topView = findViewById(R.id.stv_top);
            sortView = findViewById(R.id.stv_sort);
            LinearLayout llContent = findViewById(R.id.ll_content);

            new PopupBuilder(getContext())
                    .setVerticalGravity(Gravity.TOP)
                    .setHorizontalGravity(Gravity.CENTER)
                    .setColor(getResources().getColor(R.color.color_44404F))
                    .applyTo(llContent);

            // Registers both buttons with the builder, so their taps arrive in onClick below.
            setOnClickListener(topView, sortView);

        }

        public Builder setListener(IndexCallback listener) {
            this.listener = listener;
            return this;
        }


        @Override
        public void onClick(View view) {
            // Each branch dismisses before checking the listener, so the dialog closes on a tap
            // even when no listener is set.
            if (view == topView) {
                dismiss();
                if (listener != null) {
                    listener.onIndex(0);
                }

            } else if (view == sortView) {
                dismiss();
                if (listener != null) {
                    listener.onIndex(1);
                }

            }
        }
    }
}

/*
 * Builds a centered dialog shell from one layout, with a title, a content area, and cancel and
 * confirm buttons, and uses the iOS-style animation. Subclasses fill it through chained setters
 * that return the subclass type B, so a chain started on a subclass keeps that subclass's own
 * methods in reach.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.ixrovio.metastar.R;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

public final class BaseUiDialogs {

    /**
     * B is the concrete subclass, and each setter casts this to B, so a subclass has to pass
     * itself as B for the chained calls to line up.
     */
    public static class BaseUiDialog<B extends BaseUiDialog<?>> extends BaseDialog.Builder<B> {

        private final ViewGroup contentContainer;
        private final TextView titleView;
        private final TextView cancelView;
        private final TextView confirmView;
        private final View dividerView;
        /**
         * This flag only gates dismissIfAllowed. It does not change what dismiss() or the system back
         * action does.
         */
        private boolean cancelable = true;

        public BaseUiDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_ui);
            setAnimStyle(AnimAction.ANIM_IOS);
            setGravity(Gravity.CENTER);
            contentContainer = findViewById(R.id.ll_ui_container);
            titleView = findViewById(R.id.tv_ui_title);
            cancelView = findViewById(R.id.tv_ui_cancel);
            dividerView = findViewById(R.id.v_ui_line);
            confirmView = findViewById(R.id.tv_ui_confirm);
            // The builder becomes the click listener for both buttons, so what a click does is
            // decided in onClick, which this class does not override.
            setOnClickListener(cancelView, confirmView);
        }

        public void dismissIfAllowed() {
            if (cancelable) {
                dismiss();
            }
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setCancelTextRes(@StringRes int id) {
            return setCancelText(getString(id));
        }

        public B setCancelText(CharSequence text) {
            cancelView.setText(text);
            // Null or empty text hides the cancel button and the divider with GONE, and any other
            // text shows both, so setting real text after an empty one brings them back.
            cancelView.setVisibility(text == null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
            dividerView.setVisibility(text == null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setConfirmTextRes(@StringRes int id) {
            return setConfirmText(getString(id));
        }

        public B setConfirmText(CharSequence text) {
            confirmView.setText(text);
            return (B) this;
        }

        public B setContentLayoutRes(@LayoutRes int id) {
            // The layout is inflated with the container as its parent but is not attached, so its
            // layout params apply and addContentView does the only insert.
            return addContentView(LayoutInflater.from(getContext()).inflate(id, contentContainer, false));
        }

        public B addContentView(View view) {
            // Each view goes in at index 1, after the container's first child, so a second call
            // places its view before the one added earlier.
            contentContainer.addView(view, 1);
            return (B) this;
        }

        public B setTitleRes(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            titleView.setText(text);
            return (B) this;
        }
    }
}

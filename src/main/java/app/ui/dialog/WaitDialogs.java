/*
 * Builds a modal wait dialog: back press and outside taps cannot close it, it shows a loading
 * image loaded through ImageLoader, and the message line appears only when text has been set.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;

import app.image.ImageLoader;

/**
 *    desc   : 等待对话框
 */
public final class WaitDialogs {

    public static final class Builder extends com.hjq.base.BaseDialog.Builder<Builder> {

        private final TextView messageView;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_wait);
            setAnimStyle(android.R.style.Animation_Toast);
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            messageView = findViewById(R.id.tv_wait_message);

            ImageView loadingView = findViewById(R.id.iv_loading);
            ImageLoader.withContext(context)
                    .load(R.drawable.icon_loading)
                    .into(loadingView);
        }

        /**
         * Resolves the string resource and then follows the same visibility rule as setMessage.
         */
        public Builder setMessageRes(@androidx.annotation.StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            // A null text hides the message line entirely. An empty string still leaves it
            // visible, with no visible text.
            messageView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }
    }

}

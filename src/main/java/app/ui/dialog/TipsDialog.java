/*
 * Builds a timed tip dialog in code: a dark, rounded vertical layout with a 40 dp icon above white
 * text, with no cancel and no dim. A show listener posts the builder itself as a Runnable after
 * duration milliseconds, and run dismisses the dialog if it is still showing.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;

/**
 * 提示对话框：图标加一句话，显示一段时间后自己关闭。
 */
public final class TipsDialog {

    private TipsDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> implements Runnable {

        private final ImageView iconView;
        private final TextView messageView;
        /**
         * Read inside the show listener, so setDuration takes effect any time before show; the
         * default is 2000 ms.
         */
        private int duration = 2000;

        public Builder(Context context) {
            super(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            int padding = dp(context, 20);
            layout.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#CC000000"));
            background.setCornerRadius(dp(context, 10));
            layout.setBackground(background);

            iconView = new ImageView(context);
            layout.addView(iconView, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
            messageView = new TextView(context);
            messageView.setTextColor(Color.WHITE);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, dp(context, 10), 0, 0);
            layout.addView(messageView);

            setContentView(layout);
            // Without cancel, the tip closes only through the timed run or an explicit dismiss.
            setCancelable(false);
            setBackgroundDimEnabled(false);
            addOnShowListener(dialog -> postDelayed(this, duration));
        }

        private static int dp(Context context, float value) {
            // Truncates instead of rounding; for example, at density 2.75, 10 dp gives 27.5, which
            // becomes 27 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }

        public Builder setIcon(int id) {
            iconView.setImageResource(id);
            return this;
        }

        public Builder setMessage(int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public void run() {
            // The check skips dismiss when the dialog was already closed before the delay ran out.
            if (isShowing()) {
                dismiss();
            }
        }
    }
}

package app.ui.world.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.ixrovio.metastar.R;

import app.util.AppUtils;

import com.hjq.base.BaseDialog;

public final class GameTipsDialogs {

    public static final class GameTipsDialog extends BaseDialog.Builder<GameTipsDialog>
            implements Runnable, BaseDialog.OnShowListener {

        private final TextView tipsView;

        public GameTipsDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_game_tips);
            setAnimStyle(R.style.GameAnimStyle);
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            tipsView = (TextView) findViewById(R.id.tv_tips);
            addOnShowListener(this);
        }

        /**
         * 设置提示
         */
        public GameTipsDialog setMessageRes(@StringRes int id) {
            return setMessage(getString(id));
        }

        public GameTipsDialog setMessage(CharSequence message) {
            tipsView.setText(message);
            return this;
        }

        /**
         * An empty tip text throws IllegalArgumentException, so setMessage or setMessageRes must
         * be called before create().
         */
        @Override
        public BaseDialog create() {
            if (AppUtils.isEmptyString(tipsView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }

            return super.create();
        }

        @Override
        public void run() {
            // This runs after the delay scheduled in onShow, so dismiss() is called only if isShowing() still holds
            // at that point.
            if (!isShowing()) {
                return;
            }

            dismiss();
        }

        // Dismiss the tip automatically shortly after it is shown
        @Override
        public void onShow(BaseDialog baseDialog) {
            postDelayed(this, 800);
        }
    }

}

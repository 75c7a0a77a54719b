package app.ui.world.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.ixrovio.metastar.R;

import app.util.AppUtils;

import e.k.b.f_2;

public final class GameTipsDialogs {

    public static final class GameTipsDialog extends f_2.b_2<GameTipsDialog>
            implements Runnable, f_2.m_2 {

        private final TextView tipsView;

        public GameTipsDialog(Context context) {
            super(context);
            E(R.layout.dialog_game_tips);
            x(R.style.GameAnimStyle);
            B(false);
            C(false);

            tipsView = (TextView) findViewById(R.id.tv_tips);
            k(this);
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
         * be called before l().
         */
        @Override
        public f_2 l() {
            if (AppUtils.isEmptyString(tipsView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }

            return super.l();
        }

        @Override
        public void run() {
            // This runs after the delay scheduled in b, so n() is called only if s() still holds
            // at that point.
            if (!s()) {
                return;
            }

            n();
        }

        // Dismiss the tip automatically shortly after it is shown
        @Override
        public void b(f_2 baseDialog) {
            v(this, 800);
        }
    }

}

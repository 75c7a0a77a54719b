/*
 * Bottom-sliding dialog that collects one piece of text and hands it to a StringListener when the
 * save view is tapped. A TextWatcher recolours the save view after every edit: grey with dimmed
 * text while the field is empty, cyan with white text otherwise. The colour is only a visual cue,
 * because a tap still fires the listener with whatever text is present. setHint is the call that
 * focuses the field and opens the keyboard, so a caller that skips it gets no automatic keyboard.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.ui.common.StringListener;
import app.util.AppUtils;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;

/**
 * 回复AI
 */
public final class AiReplyDialog {

    public static final class AiReplyBuilder extends com.hjq.base.BaseDialog.Builder<AiReplyBuilder> {



        private final ShapeEditText editText;
        private final ShapeTextView saveView;

        private StringListener listener;

        public AiReplyBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_ai_replay);
            setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);
            editText = findViewById(R.id.set_edit);
            saveView = findViewById(R.id.stv_save);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after each change, so the save view's look always matches the current
                    // text, including after the field is cleared by deletion.
                    if (AppUtils.isEmptyString(s.toString())) {
                        saveView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_828282)).intoBackground();
                        saveView.setTextColor(getResources().getColor(com.hjq.base.R.color.white60));
                    } else {
                        saveView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_36DEFF)).intoBackground();
                        saveView.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
                    }
                }
            });
            // Registers the save view with the base builder's click dispatch so its taps arrive in
            // onClick below; without this the listener is never reached.
            setOnClickListener(saveView);
        }

        public AiReplyBuilder setHint(String hint) {
            if (editText != null) {
                editText.setHint(hint);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                // The keyboard request is posted 300 ms later so the field has time to be on
                // screen and focused when showSoftInput runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editText, 0);
                    }
                }, 300);
            }

            return this;
        }

        public AiReplyBuilder setListener(StringListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == saveView) {
                // The dialog closes and the keyboard is hidden before the listener runs. The
                // listener receives the raw text, so any trimming or emptiness check is left to
                // it.
                dismiss();
                hideKeyboard(editText);
                if (listener != null) {
                    listener.onString(editText.getText().toString());
                }
            }
        }
    }
}

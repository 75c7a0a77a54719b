/*
 * Edits one short text in a bottom sheet, in one of two modes: mode 0 for a tag capped at 5
 * characters and mode 1 for a dialogue guide capped at 25. setMode sets the tip, the length filter
 * and the hint, then focuses the field and raises the keyboard. Save rejects empty input with a
 * toast chosen by mode, and otherwise passes the text to an ObjectCallback.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.ui.common.ObjectCallback;
import app.util.AppUtils;

import com.hjq.shape.view.ShapeEditText;
import com.ixrovio.metastar.R;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.toast.ToastUtils;

public class TagEditDialogs {

    public static final class TagEditDialog extends BaseDialog.Builder<TagEditDialog> {

        private final TextView cancelView;
        private final TextView saveView;
        private final TextView tipsView;
        private final ShapeEditText addEdit;
        private ObjectCallback callback;
        /**
         * Defaults to 0, so without setMode the empty-input toast uses the tag message.
         */
        private int mode;

        public TagEditDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_dao_edit_creat);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            cancelView = findViewById(R.id.tv_cancel);
            saveView = findViewById(R.id.tv_save);
            tipsView = findViewById(R.id.tv_tips);
            addEdit = findViewById(R.id.set_edit);
            setOnClickListener(cancelView, saveView);
        }

        public TagEditDialog setMode(int mode) {
            this.mode = mode;
            // Everything in setMode, including the focus and keyboard step, is skipped when
            // tipsView is null. Modes other than 0 and 1 change neither the filter nor the hint
            // but still focus the field and open the keyboard.
            if (tipsView != null) {
                if (mode == 0) {
                    tipsView.setText(getString(R.string.ai_tag));
                    // setFilters replaces the whole filter array, so switching modes changes the
                    // cap instead of stacking both limits.
                    addEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    addEdit.setHint("最多5个字");
                } else if (mode == 1) {
                    tipsView.setText(getString(R.string.ai_turnon_dialogue_guide));
                    addEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
                    addEdit.setHint("最多25个字");
                }
                addEdit.setFocusable(true);
                addEdit.setFocusableInTouchMode(true);
                addEdit.requestFocus();
                // Show the soft keyboard for the edit field after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(addEdit, 0);
                    }
                }, 300);
            }
            return this;
        }

        public TagEditDialog setCallback(ObjectCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == cancelView) {
                dismiss();
            } else if (view == saveView) {
                // The text is read only at save time, and the length filter has already capped it
                // while the user typed.
                String content = addEdit.getText().toString();
                if (AppUtils.isEmptyString(content)) {
                    ToastUtils.show(mode == 0 ? R.string.ai_tag_hint : R.string.ai_addd_dialogue_guide);
                    return;
                }
                // The callback runs after dismiss() and gets the text exactly as typed. With no callback
                // set, saving only calls dismiss().
                dismiss();
                if (callback != null) {
                    callback.onObject(content);
                }
            }
        }
    }
}

/*
 * Builds a folder-name dialog with a text field, a close button and a save button. Save passes the
 * entered text to the optional ObjectCallback and closes the dialog. Input that
 * AppUtils.isEmptyString rejects shows a prompt toast and keeps the dialog open.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.ui.common.ObjectCallback;
import app.util.AppUtils;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

public class EditFolderDialogs {
    public static final class EditFolderBuilder
            extends BaseDialog.Builder<EditFolderBuilder> {

        private final ImageView closeView;
        private final ShapeTextView saveView;
        private final ShapeEditText editText;
        private ObjectCallback listener;

        public EditFolderBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_edit_folder);
            closeView = findViewById(R.id.iv_close);
            saveView = findViewById(R.id.stv_save);
            editText = findViewById(R.id.set_edit);
            setOnClickListener(closeView,saveView);
        }

        public EditFolderBuilder setListener(ObjectCallback listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == closeView) {
                dismiss();
            } else if (v == saveView) {
                String content = editText.getText().toString();
                // Only text rejected by AppUtils.isEmptyString stops here; anything else goes to
                // the callback exactly as typed.
                if (AppUtils.isEmptyString(content)) {
                    ToastUtils.show(R.string.ydata_enter_folder_name);
                    return;
                }
                // With no listener, save still closes the dialog and the text is dropped.
                if (listener != null){
                    listener.onObject(content);
                }
                dismiss();
            }
        }
    }

}

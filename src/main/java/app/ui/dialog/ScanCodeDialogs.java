/*
 * Shows a bottom action sheet with scan, save-picture and cancel entries, reports the chosen
 * action to an ObjectCallback as a code, and closes on every entry. The two visibility setters
 * hide or show one entry together with its divider line.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.ui.common.ObjectCallback;

import com.ixrovio.metastar.R;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

public class ScanCodeDialogs {
    public static final class ScanCodeDialog extends BaseDialog.Builder<ScanCodeDialog> {

        private final TextView scanView;
        private final TextView cancelView;
        private final TextView saveImageView;
        private final View bottomLine;
        private final View topLine;
        private ObjectCallback callback;

        public ScanCodeDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_scan_code);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            scanView = findViewById(R.id.tv_scan);
            cancelView = findViewById(R.id.tv_cancel);
            saveImageView = findViewById(R.id.tv_save_picture);
            // This divider is looked up through the base library's resource ids, while the other
            // views use the app's R.
            bottomLine = findViewById(com.hjq.base.R.id.view_line);
            topLine = findViewById(R.id.view_line1);
            setOnClickListener(scanView, cancelView,saveImageView);
        }

        public ScanCodeDialog setCallback(ObjectCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * The save-picture entry and its top line change together, so hiding the entry also
         * removes its divider.
         */
        public ScanCodeDialog setSaveImageVisible(boolean show){
            if(show){
                saveImageView.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.VISIBLE);
            } else {
                saveImageView.setVisibility(View.GONE);
                topLine.setVisibility(View.GONE);
            }
            return this;
        }
        /**
         * The scan entry and its bottom line are switched as a pair in the same way.
         */
        public ScanCodeDialog setScanVisible(boolean show){
            if(show){
                scanView.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                scanView.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            }
            return this;
        }
        @Override
        public void onClick(View view) {
            if(view == cancelView){
                dismiss();
            } else if(view == scanView){
                // Scan reports 0 and save-picture reports 1; the callback is optional and runs
                // before dismiss().
                if(callback != null){
                    callback.onObject(0);
                }
                dismiss();
            } else if(view == saveImageView){
                if(callback != null){
                    callback.onObject(1);
                }
                dismiss();
            }
        }
    }
}

/*
 * Shows a titled list of chat files in a YDataTalkAdapter set to mode 1, with close, delete,
 * download, move and cast controls. Each action control passes its action name as a string to the
 * ObjectCallback and then dismisses, while close only dismisses. setControlMode can hide the
 * action bar.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataTalkBean;

import app.adapter.ydata.YDataTalkAdapter;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;

import java.util.List;

public class FileListDialog {
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final ImageView closeView;
        private final TextView titleView;
        private final ImageView deleteView;
        private final ImageView downloadView;
        private final ShapeTextView castView;
        private final ImageView moveView;

        private final YDataTalkAdapter fileAdapter;

        private final ShapeLinearLayout controlLayout;

        private ObjectCallback listener;

        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.dialog_ydata_talk_file);

            closeView = findViewById(R.id.iv_close);
            titleView = findViewById(R.id.tv_title);
            deleteView = findViewById(R.id.iv_delete);
            downloadView = findViewById(R.id.iv_download);
            castView = findViewById(R.id.stv_cast);
            moveView = findViewById(R.id.iv_move);
            RecyclerView recyclerView = findViewById(R.id.rv_file);
            fileAdapter = new YDataTalkAdapter(activity);
            fileAdapter.setMode(1);
            recyclerView.setAdapter(fileAdapter);
            controlLayout = findViewById(R.id.sll_ctrl);

            setOnClickListener(closeView, deleteView, downloadView, castView, moveView);
        }

        /**
         * An empty list leaves the files already shown in place, while the title is always
         * replaced by directory.
         */
        public Builder setFileList(List<YDataTalkBean> list, String directory) {
            if (!AppUtils.isEmptyList(list)) {
                fileAdapter.clear();
                fileAdapter.setData(list);
            }
            titleView.setText(directory);
            return this;
        }

        public Builder setListener(ObjectCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Mode 1 hides the control bar, and any other value shows it.
         */
        public Builder setControlMode(int mode) {
            if (controlLayout != null) {
                controlLayout.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == closeView) {
                dismiss();
            }else if (v == deleteView) {
                if (listener != null) {
                    // The callback receives a plain action string ("delete", "download", "move" or
                    // "cast"), so the caller must switch on these exact texts.
                    listener.onObject("delete");
                }
                // The dialog is dismissed after the callback returns; with no listener, the tap
                // only closes it.
                dismiss();
            }else if (v == downloadView) {
                if (listener != null) {
                    listener.onObject("download");
                }
                dismiss();
            }else if (v == moveView) {
                if (listener != null) {
                    listener.onObject("move");
                }
                dismiss();
            }else if (v == castView) {
                if (listener != null) {
                    listener.onObject("cast");
                }
                dismiss();
            }
        }
    }
}

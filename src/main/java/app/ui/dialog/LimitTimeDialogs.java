/*
 * Shows a bottom sheet with a picker list of CateBean items driven by PickerLayoutManager, and
 * reports the item under the picker on save through OnItemSelectListener; cancel only closes the
 * sheet.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PickerAdapter;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.manager.PickerLayoutManager;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

import java.util.List;

public class LimitTimeDialogs {
    public static final class LimitTimeDialog extends BaseDialog.Builder<LimitTimeDialog> {

        private final TextView cancelView;
        private final TextView saveView;
        private final PickerAdapter adapter;
        private final PickerLayoutManager layoutManager;
        private OnItemSelectListener listener;

        public LimitTimeDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_limit_time);
            setAnimStyle(AnimAction.ANIM_BOTTOM);

            RecyclerView rvTime = findViewById(R.id.rv_time);
            cancelView = findViewById(R.id.tv_cancel);
            saveView = findViewById(R.id.tv_save);

            adapter = new PickerAdapter(activity);
            // The layout manager is kept in a field because onClick asks it for the picked
            // position when saving.
            layoutManager = new PickerLayoutManager.Builder(activity).build();
            rvTime.setLayoutManager(layoutManager);
            rvTime.setAdapter(adapter);

            setOnClickListener(cancelView, saveView);
        }

        public LimitTimeDialog setItems(List<CateBean> items) {
            if (adapter != null) {
                // The items go to the adapter, and saving later reads the picked item from this
                // same data.
                adapter.setData(items);
            }
            return this;
        }

        public LimitTimeDialog setOnSelectListener(OnItemSelectListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == cancelView) {
                dismiss();
            } else if (view == saveView) {
                // dismiss() runs first, then the listener gets the adapter item at the position
                // the layout manager reports as picked; with no listener set, saving only closes
                // the sheet.
                dismiss();

                if (listener != null) {
                    listener.onSelect(adapter.getItem(layoutManager.getPickedPosition()));
                }
            }
        }
    }

    /**
     * Called on save with whatever the adapter holds at the picked position.
     */
    public interface OnItemSelectListener {
        void onSelect(CateBean bean);
    }
}

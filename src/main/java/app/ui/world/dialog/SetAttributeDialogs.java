/*
 * Shows a four-column grid of orders for the user to pick one, then asks the game screen to apply
 * it as a skin or a house property. Tapping a grid item clears every other selection and remembers
 * that item's id. setMode stores the mode on the done button and sets the matching texts. Done
 * sends the remembered id and mode to the host but does not close the dialog.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.world.OrderAdapter;
import app.util.AppUtils;
import app.viewer.GridSpaceDecoration;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.ui.activity.GameActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class SetAttributeDialogs {

    /**
     * 设置属性对话框
     */
    public static final class SetAttributeDialog extends BaseDialog.Builder<SetAttributeDialog> {

        private final TextView titleText, doneText;

        private final OrderAdapter adapter;

        private final ImageView closeImage;

        /**
         * -1 means nothing is chosen yet. Done accepts only ids above 0. setOrders does not reset
         * this value.
         */
        private long selectedId = -1;

        public SetAttributeDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_set_attributes);

            titleText = findViewById(R.id.tv_title);
            RecyclerView recyclerView = findViewById(R.id.rv_set_attribute);
            doneText = findViewById(R.id.tv_done);
            closeImage = findViewById(R.id.iv_close);

            // Four columns with 2 spacing, and edges included so the outer items get the same gap.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
            GridSpaceDecoration decoration = new GridSpaceDecoration(2);
            decoration.setIncludeEdge(true);
            recyclerView.addItemDecoration(decoration);

            adapter = new OrderAdapter(activity);
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    List<OrderBean> list = adapter.getData();
                    // An empty list or a null row is ignored. Otherwise every row is unselected,
                    // the tapped row is marked, and the whole list is redrawn so the old highlight
                    // disappears.
                    if (AppUtils.isEmptyList(list) || list.get(position) == null) return;
                    for (OrderBean bean : list) {
                        bean.setSelect(false);
                    }
                    list.get(position).setSelect(true);
                    selectedId = list.get(position).getId();
                    adapter.notifyDataSetChanged();
                }
            });
            recyclerView.setAdapter(adapter);

            setOnClickListener(doneText, closeImage);
        }

        /**
         * Replaces the adapter contents instead of appending to them.
         */
        public SetAttributeDialog setOrders(List<OrderBean> orders) {
            adapter.clearData();
            adapter.addData(orders);
            return this;
        }

        /**
         * Mode 0 sets the skin texts and mode 1 the house texts. Other values are still stored in
         * the tag but leave the texts unchanged. Call this before done is tapped, because the done
         * branch reads the tag as an int.
         */
        public SetAttributeDialog setMode(int mode) {
            doneText.setTag(mode);
            if (mode == 0) {
                titleText.setText(getString(R.string.my_world_skin));
                doneText.setText(getString(R.string.my_world_set_skin));
            } else if (mode == 1) {
                titleText.setText(getString(R.string.my_world_house));
                doneText.setText(getString(R.string.my_world_import_property));
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == doneText) {
                // A missing selection or host shows the choose-item toast and sends nothing.
                if (selectedId <= 0 || getActivity() == null) {
                    ToastUtils.show("请选择导入物品");
                    return;
                }
                // Assumes the host is a GameActivity. The dialog stays open after applying, so
                // only the close button dismisses it.
                int mode = (int) doneText.getTag();
                ((GameActivity) getActivity()).applyAttribute(selectedId, mode);
            } else if (v == closeImage) {
                dismiss();
            }
        }

    }

}

/*
 * Shows a four-column grid of minerals where tapping one selects it and clears the others, then
 * confirm dismisses the dialog and passes the selected mineral to a listener. The selection is
 * kept as flags on the MineralBean objects held by the adapter, so the click handler and
 * getSelectedMinerals share that state. If nothing is selected or no listener is set, confirm
 * shows a toast and leaves the dialog open. The layout is shared with another selector: the title
 * is replaced here and the ore section is made visible.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MineralBean;

import app.adapter.MineralAdapter;
import app.util.AppUtils;

import com.hjq.base.BaseDialog;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MineralSelectDialog {
    public static final class MineralSelectBuilder
            extends BaseDialog.Builder<MineralSelectBuilder> {
        private final ImageView closeView;
        private final TextView confirmView;
        private final MineralAdapter adapter;
        /**
         * Null until setListener is called; a confirm before then only shows the toast.
         */
        private OnMineralSelectListener listener;

        public MineralSelectBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_select_domainname);
            closeView = findViewById(R.id.iv_fanhui);
            TextView titleView = findViewById(R.id.tv_title);
            titleView.setText(getString(R.string.mint_select_ore));
            RecyclerView recyclerView = findViewById(R.id.rv_select);
            confirmView = findViewById(R.id.tv_confirm);
            LinearLayout oreLayout = findViewById(R.id.ll_ore);
            oreLayout.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
            adapter = new MineralAdapter(activity,1);

            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // Single choice: clear every other selection first
                    List<MineralBean> beans = adapter.getData();
                    if (!AppUtils.isEmptyList(beans)) {
                        for (MineralBean bean : beans) {
                            bean.setSelect(false);
                        }
                    }

                    // Only the tapped row stays selected, e.g. tapping 2 after 0 leaves just row 2
                    // flagged.
                    beans.get(position).setSelect(true);

                    // A full refresh is used because the row that lost its selection can be
                    // anywhere in the grid.
                    adapter.notifyDataSetChanged();
                }
            });

            recyclerView.setAdapter(adapter);
            setOnClickListener(closeView, confirmView);
        }

        /**
         * Returns null when the adapter has no data, otherwise the flagged beans in adapter order,
         * which may be an empty list; onClick checks the result with isEmptyList before using it.
         */
        private List<MineralBean> getSelectedMinerals() {
            if (AppUtils.isEmptyList(adapter.getData())) {
                return null;
            }
            List<MineralBean> selectedMinerals = new ArrayList<>();
            for (MineralBean bean : adapter.getData()) {
                if (bean.isSelect()) {
                    selectedMinerals.add(bean);
                }
            }
            return selectedMinerals;
        }

        /**
         * Selection flags travel with the beans, so a list passed in with a flag already set shows
         * that item as selected.
         */
        public MineralSelectBuilder setMinerals(List<MineralBean> beans) {
            if (adapter != null) {
                adapter.clearData();
                adapter.setData(beans);
            }
            return this;
        }

        public MineralSelectBuilder setListener(OnMineralSelectListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == closeView) {
                dismiss();
            } else if (v == confirmView) {
                List<MineralBean> beans = getSelectedMinerals();
                if (AppUtils.isEmptyList(beans) || listener == null) {
                    ToastUtils.show(getString(R.string.my_world_select_mineral));
                } else {
                    // Dismisses before the callback, and hands over only the first flagged bean;
                    // more than one can be flagged only if the list arrived that way.
                    dismiss();
                    listener.onSelect(beans.get(0));
                }
            }
        }

        public interface OnMineralSelectListener {
            void onSelect(MineralBean bean);
        }
    }
}

/*
 * Lets the user pick one mineral from a four-column grid and confirm it as an evolution choice.
 * Tapping an item clears every other selection, so at most one is marked. Confirm requires a
 * selection and adds the mineral's evolution value to the current value from setValues. If the sum
 * would exceed max, it asks again through a ConfirmDialog; otherwise it dismisses and reports the
 * mineral's item and works ids to EvolutionListener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MineralBean;

import app.adapter.MineralAdapter2;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class EvolutionValueDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView closeView;
        private final MineralAdapter2 mineralAdapter;
        private final TextView confirmView;

        /**
         * Both stay 0 until setValues is called, and in that case any mineral with a positive
         * value triggers the extra confirmation.
         */
        private int currentValue;
        private int maxValue;
        private EvolutionListener listener;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_evolution_value);

            closeView = findViewById(R.id.iv_close);
            RecyclerView recyclerView = findViewById(R.id.rv_evolution_value);
            confirmView = findViewById(R.id.tv_select_ok);

            mineralAdapter = new MineralAdapter2(activity);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
            mineralAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    List<MineralBean> list = mineralAdapter.getData();
                    // Single selection: every bean is unmarked before the tapped one is marked,
                    // and then the whole grid redraws.
                    if (!AppUtils.isEmptyList(list) && list.get(position) != null) {
                        for (MineralBean bean : list) {
                            bean.setSelect(false);
                        }
                        list.get(position).setSelect(true);
                        mineralAdapter.notifyDataSetChanged();
                    }
                }
            });
            recyclerView.setAdapter(mineralAdapter);

            setOnClickListener(closeView, confirmView);
        }

        /**
         * Returns null when the adapter holds no data; otherwise it returns the marked beans in
         * list order, which may be none.
         */
        private List<MineralBean> getSelectedMinerals() {
            if (AppUtils.isEmptyList(mineralAdapter.getData())) {
                return null;
            }
            List<MineralBean> result = new ArrayList<>();
            for (MineralBean bean : mineralAdapter.getData()) {
                if (bean.isSelect()) {
                    result.add(bean);
                }
            }
            return result;
        }

        public Builder setMinerals(List<MineralBean> list) {
            // Replaces the previous items entirely instead of appending to them.
            mineralAdapter.clear();
            mineralAdapter.setData(list);
            return this;
        }

        public Builder setValues(int current, int max) {
            this.currentValue = current;
            this.maxValue = max;
            return this;
        }

        public Builder setListener(EvolutionListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == closeView) {
                dismiss();
            } else if (v == confirmView) {
                if (getActivity() == null) {
                    return;
                }
                if (AppUtils.isEmptyList(getSelectedMinerals())) {
                    ToastUtils.show(getString(R.string.my_world_select_mineral));
                    return;
                }
                // Only the first selected mineral is used, and the tap handler keeps at most one
                // selected.
                MineralBean mineral = getSelectedMinerals().get(0);
                int value = mineral.getEvolution_value();
                // Example: a current value of 80, a max of 100 and a mineral value of 30 give 110,
                // so the user is asked to continue; a mineral value of 20 reaches exactly 100 and
                // goes straight through.
                if (currentValue + value > maxValue) {
                    // The cancel label is non-empty, so the cancel button stays visible and
                    // ConfirmDialog delivers ConfirmListener on confirm; cancelling there leaves
                    // this dialog open.
                    new ConfirmDialog.Builder(getActivity())
                            .setText(getString(R.string.common_tips),
                                    getString(R.string.treasure_cave_continue_evolution_value),
                                    getString(R.string.common_cancel),
                                    getString(R.string.treasure_cave_continue))
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // This dismiss() closes the evolution dialog itself, because
                                    // the inner dialog has already dismissed itself before calling
                                    // back.
                                    dismiss();
                                    if (listener != null) {
                                        listener.onEvolutionSelected(mineral.getItemId(), mineral.getWorksId());
                                    }
                                }
                            })
                            .show();
                }else {
                    dismiss();
                    if (listener != null) {
                        listener.onEvolutionSelected(mineral.getItemId(), mineral.getWorksId());
                    }
                }
            }
        }
    }

    public interface EvolutionListener {
        void onEvolutionSelected(long itemId, long workId);
    }
}

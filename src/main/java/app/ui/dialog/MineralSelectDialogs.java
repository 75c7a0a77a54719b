/*
 * Builds a mineral picker on the dialog_set_attributes layout: a four-column grid where a tap
 * selects one mineral and clears the rest, plus done and close buttons. Done takes the first
 * selected mineral and passes it with targetId to AppUtils.useMineral, choosing the call by host
 * activity, then closes. The stored type is forwarded only from a BrandDialogActivity; a
 * BrandDetailsActivity always gets -1.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MineralAdapter;
import app.util.AppUtils;
import app.viewer.GridSpaceDecoration;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MineralBean;
import com.ixrovio.metastar.ui.activity.BrandDetailsActivity;
import com.ixrovio.metastar.ui.activity.BrandDialogActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MineralSelectDialogs {

    public static final class MineralSelectBuilder extends BaseDialog.Builder<MineralSelectBuilder> {
        private final TextView doneView;
        private final MineralAdapter adapter;
        private final ImageView closeView;
        /**
         * Both stay 0 until setTargetId and setType are called.
         */
        private long targetId;
        private int type;

        public MineralSelectBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_set_attributes);
            TextView titleView = findViewById(R.id.tv_title);
            titleView.setText(getString(R.string.my_world_mineral));
            RecyclerView mRecyclerView = findViewById(R.id.rv_set_attribute);
            doneView = findViewById(R.id.tv_done);
            doneView.setText(getString(R.string.my_world_help_kuang));
            closeView = findViewById(R.id.iv_close);
            mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
            // Spacing value 2, applied around the outer edges of the grid as well as between
            // cells.
            GridSpaceDecoration decoration = new GridSpaceDecoration(2);
            decoration.setIncludeEdge(true);
            mRecyclerView.addItemDecoration(decoration);
            adapter = new MineralAdapter(activity, 0);
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // Selection is kept on the beans themselves, and the adapter redraws from
                    // their select flags.
                    List<MineralBean> items = adapter.getData();
                    if (AppUtils.isEmptyList(items)) {
                        return;
                    }
                    MineralBean mineralBean = items.get(position);
                    if (mineralBean == null) return;
                    // Clearing every flag before setting the tapped one makes the grid
                    // single-select. Tapping the selected item again keeps it selected.
                    for (MineralBean i : items) {
                        i.setSelect(false);
                    }
                    mineralBean.setSelect(true);
                    // The whole list is refreshed because the previously selected item may be
                    // anywhere.
                    adapter.notifyDataSetChanged();
                }
            });
            mRecyclerView.setAdapter(adapter);

            setOnClickListener(doneView,closeView);
        }

        /**
         * Returns null when the adapter has no data; otherwise returns a possibly empty list of
         * selected beans in adapter order. The done handler treats both results as nothing
         * selected.
         */
        private List<MineralBean> getSelectedMinerals() {
            if (AppUtils.isEmptyList(adapter.getData())) {
                return null;
            }
            List<MineralBean> mineralBeans = new ArrayList<>();
            for (MineralBean mineralBean : adapter.getData()) {
                if (mineralBean.isSelect()) mineralBeans.add(mineralBean);
            }
            return mineralBeans;
        }

        public MineralSelectBuilder setType(int type){
            this.type = type;
            return this;
        }

        /**
         * Replaces previous items. The initial selection comes from the select flags of the beans
         * passed in.
         */
        public MineralSelectBuilder setData(List<MineralBean> items){
            adapter.clear();
            adapter.addData(items);
            return this;
        }

        public MineralSelectBuilder setTargetId(long targetId) {
            this.targetId = targetId;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == doneView) {
                if (getActivity() == null){
                    return;
                }
                // Index 0 below is the first selected bean in adapter order; after any tap, only
                // one bean is selected.
                if (AppUtils.isEmptyList(getSelectedMinerals())){
                    ToastUtils.show(getString(R.string.my_world_select_mineral));
                    return;
                }
                if (getActivity() instanceof BrandDialogActivity){
                    AppUtils.useMineral((BrandDialogActivity)getActivity(),getSelectedMinerals().get(0),targetId, type);
                }else if (getActivity() instanceof BrandDetailsActivity){
                    AppUtils.useMineral((BrandDetailsActivity)getActivity(),getSelectedMinerals().get(0),targetId,-1);
                }
                // From any other host activity, done closes the dialog without using a mineral.
                dismiss();
            }else if (v == closeView){
                dismiss();
            }
        }
    }
}

/*
 * Bottom dialog that lists smart-contract entries. A tap marks the tapped entry selected, passes
 * its title and id to the host screen and closes the dialog. The host must be a
 * DaoDisbursementFundsActivity, because the tap handler casts the builder's activity to that type.
 * setContracts fills the list and can be called after construction.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DaoSmartContractAdapter;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoSmartContractBean;
import com.ixrovio.metastar.ui.activity.DaoDisbursementFundsActivity;

import java.util.List;

/**
 * 选择智能合约
 */
public final class DaoAddDialog {

    public static final class DaoAddBuilder extends com.hjq.base.BaseDialog.Builder<DaoAddBuilder> {

        private final DaoSmartContractAdapter adapter;

        public DaoAddBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_dao_add);
            setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);
            RecyclerView addView = findViewById(R.id.rv_add);
            adapter = new DaoSmartContractAdapter(activity);
            adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // The position comes from the adapter's click callback, so getItem returns the
                    // tapped entry. setItem writes it back so that row rebinds with its selected
                    // state.
                    DaoSmartContractBean bean = adapter.getItem(position);
                    bean.setSelect(true);
                    adapter.setItem(position, bean);
                    ((DaoDisbursementFundsActivity) activity).setSmartContract(bean.getTitle(), bean.getId());
                    dismiss();
                }
            });
            addView.setAdapter(adapter);

        }

        public DaoAddBuilder setContracts(List<DaoSmartContractBean> beans) {
            if (adapter != null) {
                // Clearing first makes repeated calls replace the list rather than append to it.
                adapter.clearData();
                adapter.setData(beans);
            }
            return this;
        }
    }
}

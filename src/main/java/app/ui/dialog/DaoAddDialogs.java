/*
 * Shows a bottom sheet with a three-column grid of vote options built by AppUtils.buildVoteList.
 * Tapping an enabled option starts DaoDisbursementFundsActivity for a result, passing the DAO id
 * set through setSelectedId; a disabled option only shows a toast.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DaoInitiateVoteAdapter;
import app.util.AppUtils;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoInitiateVoteBean;
import com.ixrovio.metastar.ui.activity.DaoDisbursementFundsActivity;

public class DaoAddDialogs {
  public static final class DaoAddDialog extends com.hjq.base.BaseDialog.Builder<DaoAddDialog> {
    private final DaoInitiateVoteAdapter adapter;

    /**
     * Stays 0 until setSelectedId is called. It is read when an item is tapped, not at
     * construction, so it can be set after the builder is created.
     */
    private long selectedId;

    public DaoAddDialog(Activity activity) {
      super(activity);
      setContentView(R.layout.dialog_dao_add);
      setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);

      RecyclerView recyclerView = findViewById(R.id.rv_add);
      adapter = new DaoInitiateVoteAdapter(activity);
      recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
      adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
          DaoInitiateVoteBean bean = adapter.getItem(position);
          if (bean == null) return;
          if (!bean.isCanUse()) {
            com.hjq.toast.ToastUtils.show(getString(R.string.common_expect));
            return;
          }

          Intent intent = new Intent(activity, DaoDisbursementFundsActivity.class);
          intent.putExtra("daoId", selectedId);
          // Request code 1917 is what the hosting activity's onActivityResult sees. The dialog
          // itself is not dismissed here.
          getActivity().startActivityForResult(intent, 1917);
        }
      });
      recyclerView.setAdapter(adapter);

      adapter.setData(AppUtils.buildVoteList(activity));
    }

    public DaoAddDialog setSelectedId(long selectedId) {
      this.selectedId = selectedId;
      return this;
    }
  }
}

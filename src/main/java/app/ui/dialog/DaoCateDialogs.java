/*
 * Shows a bottom sheet listing CateBean categories and hands the tapped category to an
 * ObjectCallback, then dismisses. It reuses the dialog_dao_add layout and its rv_add list.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProfessionAdapter;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import java.util.List;

public class DaoCateDialogs {
  public static final class CateSelectDialog extends com.hjq.base.BaseDialog.Builder<CateSelectDialog> {
    /**
     * Read on each tap, so setListener may be called at any time before the user picks.
     */
    private ObjectCallback listener;

    private final ProfessionAdapter adapter;

    public CateSelectDialog(Activity activity) {
      super(activity);

      setContentView(R.layout.dialog_dao_add);
      setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);

      RecyclerView recyclerView = findViewById(R.id.rv_add);
      adapter = new ProfessionAdapter(activity);
      adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
          // With no listener, or no item at this position, the tap is ignored and dismiss() is not
          // reached.
          if (listener == null) return;

          if (adapter.getItem(position) == null) return;

          // The callback receives the CateBean itself, not its position.
          listener.onObject(adapter.getItem(position));
          dismiss();
        }
      });
      recyclerView.setAdapter(adapter);
    }

    public CateSelectDialog setCates(List<CateBean> cates) {
      // A null or empty list leaves the current items untouched instead of clearing them, so
      // passing an empty list cannot blank a dialog that already has items.
      if (!AppUtils.isEmptyList(cates)) {
        adapter.clear();
        adapter.setData(cates);
      }
      return this;
    }

    public CateSelectDialog setListener(ObjectCallback listener) {
      this.listener = listener;
      return this;
    }
  }
}

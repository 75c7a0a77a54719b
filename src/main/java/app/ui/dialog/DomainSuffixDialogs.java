/*
 * Shows a three-column grid of domain suffixes as CateBean items with a close icon, and returns
 * the tapped suffix through OnCateSelectListener. Items come from setCates and can be replaced
 * while the dialog exists; close only dismisses and reports nothing.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SuffixAdapter;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import java.util.List;

/**
 * <p>说明：域名后缀
 */

public class DomainSuffixDialogs {
  public interface OnCateSelectListener {
    /**
     * Receives the tapped CateBean; it is never called for a position the adapter has no item for.
     */
    void onCateSelect(CateBean cate);
  }

  public static final class DomainSuffixDialog extends com.hjq.base.BaseDialog.Builder<DomainSuffixDialog> {
    private final ImageView closeView;
    private final SuffixAdapter adapter;

    private OnCateSelectListener listener;

    public DomainSuffixDialog(Activity activity) {
      super(activity);
      setContentView(R.layout.dialog_world_domain_suffix);

      closeView = findViewById(R.id.iv_close);
      RecyclerView recyclerView = findViewById(R.id.rv_suffix);
      recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
      adapter = new SuffixAdapter(activity);
      adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
          CateBean bean = adapter.getItem(position);
          // A position with no item ends the tap early, before the listener check.
          if (bean == null) return;

          // Without a listener a tap does nothing and dismiss() is not reached. With one, the callback
          // runs before dismiss().
          if (listener == null) return;
          listener.onCateSelect(bean);
          dismiss();
        }
      });
      recyclerView.setAdapter(adapter);

      // Only the close icon goes through onClick; grid taps come through the adapter listener
      // above.
      setOnClickListener(closeView);
    }

    /**
     * Unlike DaoCateDialogs.setCates, this always clears first, so an empty list leaves the grid
     * empty.
     */
    public DomainSuffixDialog setCates(List<CateBean> cates) {
      if (adapter != null) {
        adapter.clear();
        adapter.setData(cates);
      }
      return this;
    }

    public DomainSuffixDialog setListener(OnCateSelectListener listener) {
      this.listener = listener;
      return this;
    }

    @Override
    public void onClick(View v) {
      if (v == closeView) {
        dismiss();
      }
    }
  }
}

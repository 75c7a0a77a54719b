/*
 * Shows a bottom sheet listing DaoPromptsBean items in the shared dialog_dao_add layout and
 * reports the tapped row to an ObjectCallback before dismissing.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProfessionAdapter2;
import app.ui.common.ObjectCallback;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoPromptsBean;

import java.util.List;

public class DaoPromptsDialogs {
  public static final class PromptsDialog extends com.hjq.base.BaseDialog.Builder<PromptsDialog> {
    private ObjectCallback listener;

    private final ProfessionAdapter2 adapter;

    public PromptsDialog(Activity activity) {
      super(activity);

      setContentView(R.layout.dialog_dao_add);
      setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);

      RecyclerView recyclerView = findViewById(R.id.rv_add);
      adapter = new ProfessionAdapter2(activity);
      adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
          if (listener == null) return;

          // Unlike the category dialog, this passes the adapter position as an Integer, not the
          // item, so the caller must index into the list it gave setPrompts.
          listener.onObject(position);
          dismiss();
        }
      });
      recyclerView.setAdapter(adapter);
    }

    /**
     * Clears and replaces the rows on every call, so a new or empty list overwrites the earlier
     * content.
     */
    public PromptsDialog setPrompts(List<DaoPromptsBean> prompts) {
      if (adapter != null) {
        adapter.clear();
        adapter.setData(prompts);
      }
      return this;
    }

    public PromptsDialog setListener(ObjectCallback listener) {
      this.listener = listener;
      return this;
    }
  }
}

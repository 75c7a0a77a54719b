/*
 * Shows a drag-to-reorder list of channels or channel groups; a long press on an item's iv_sort
 * handle starts a drag through ItemTouchHelper and DragCallback, which reorder the adapter's data.
 * Save turns the current order into a string and passes it to an ObjectCallback, and cancel just
 * dismisses. setSortData must run first, since its sortType picks both the adapter mode and the
 * output format.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ServerDetailsAdapter2;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;
import app.util.DragCallback;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoSortBean;
import com.ixrovio.metastar.bean.ServerDetailsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>说明：频道排序
 */

public class SortChannelDialogs {
  public static final class SortChannelDialog extends com.hjq.base.BaseDialog.Builder<SortChannelDialog> {
    private final TextView cancelView;
    private final TextView saveView;
    private final ServerDetailsAdapter2 adapter;
    /**
     * 1 produces a comma-separated id string on save; any other value produces a JSON array of
     * dao_groups_id paired with each row's index.
     */
    private int sortType;
    private ObjectCallback listener;

    public SortChannelDialog(Activity activity) {
      super(activity);
      setContentView(R.layout.dialog_dao_sort_channel);

      cancelView = findViewById(R.id.tv_cancel);
      saveView = findViewById(R.id.tv_save);

      RecyclerView recyclerView = findViewById(R.id.rv_channel);
      adapter = new ServerDetailsAdapter2(activity);
      DragCallback callback = new DragCallback(adapter);
      ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
      itemTouchHelper.attachToRecyclerView(recyclerView);
      adapter.setOnChildLongClickListener(R.id.iv_sort,
        new com.hjq.base.BaseAdapter.OnChildLongClickListener() {
          @Override
          public boolean onChildLongClick(RecyclerView parent, View view, int position) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out;
            // requireNonNull turns that into an exception.
            itemTouchHelper.startDrag(
              Objects.requireNonNull(recyclerView.findViewHolderForAdapterPosition(position)));
            return false;
          }
        });
      recyclerView.setAdapter(adapter);

      setOnClickListener(cancelView, saveView);
    }

    public SortChannelDialog setSortData(List<ServerDetailsBean> channels, int sortType) {
      this.sortType = sortType;

      if (adapter != null) {
        adapter.clear();
        adapter.setMode(sortType);
        adapter.setData(channels);
      }

      return this;
    }

    public SortChannelDialog setListener(ObjectCallback listener) {
      this.listener = listener;
      return this;
    }

    @Override
    public void onClick(View v) {
      if (v == cancelView) {
        dismiss();
      } else if (v == saveView) {
        // Save does nothing and never reaches dismiss() when getActivity() or the listener is null.
        if (getActivity() == null) return;
        if (listener == null) return;

        // Reads the adapter's list after dragging, so its order is what the user arranged.
        List<ServerDetailsBean> beans = adapter.getData();

        // With an empty list the listener is not called, but dismiss() still runs.
        if (AppUtils.isEmptyList(beans)) {
        } else {
          String jsonString;

          // 类型 1 回传逗号分隔的 id 串，其他类型回传分组排序的 JSON
          if (sortType == 1) {
            StringBuilder stringBuilder = new StringBuilder();
            for (ServerDetailsBean bean : beans) {
              stringBuilder.append(bean.getId());
              stringBuilder.append(",");
            }

            // Drops the trailing comma; the list is non-empty here, so there is always one to
            // drop. For ids 5 and 9 the builder holds "5,9," and the result is "5,9".
            String channelIdString = stringBuilder.substring(0, stringBuilder.length() - 1);
            jsonString = channelIdString;
          } else {
            List<DaoSortBean> sortBeans = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
              DaoSortBean sortBean = new DaoSortBean();
              // Sort is the zero-based position after reordering, so the first row gets 0, the
              // next 1, and so on.
              sortBean.setSort(i);
              sortBean.setDaoGroupsId(beans.get(i).getDao_groups_id());
              sortBeans.add(sortBean);
            }
            String json = com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(sortBeans);
            jsonString = json;
          }

          listener.onObject(jsonString);
        }

        dismiss();
      }
    }
  }
}

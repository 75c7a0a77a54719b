/*
 * Dialog menu that lists DaoMenuBean entries in a single horizontal row. The Builder wires a
 * DaoMenuAdapter to the RecyclerView and registers itself as the item click listener. setData
 * fills the adapter. A tap dismisses the dialog and then passes the dialog, the position and the
 * adapter's item to the OnMenuItemClickListener, if one is set.
 */
package app.ui.popup;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoMenuBean;

import app.adapter.DaoMenuAdapter;

import java.util.List;

public class DaoMenuPopup {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        /**
         * Created in the constructor, so setData can be called at any time after construction.
         */
        private final DaoMenuAdapter adapter;
        @Nullable
        private OnMenuItemClickListener listener;

        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.popup_menu);

            RecyclerView menuRecyclerView = findViewById(R.id.rv_menu);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            menuRecyclerView.setLayoutManager(layoutManager);
            adapter = new DaoMenuAdapter(activity);
            adapter.setOnItemClickListener(this);
            menuRecyclerView.setAdapter(adapter);

        }

        /**
         * Clears the adapter before setting the data, so repeated calls replace the menu rather
         * than add to it.
         */
        public Builder setData(List<DaoMenuBean> data) {
            if (adapter != null) {
                adapter.clearData();
                adapter.setData(data);
            }
            return this;
        }

        public Builder setListener(OnMenuItemClickListener onMenuItemClickListener) {
            this.listener = onMenuItemClickListener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Dismisses before the null check, so a tap always closes the menu even when no
            // listener is set.
            dismiss();
            if (listener == null) {
                return;
            }
            // getDialog() is passed even though the dialog was just dismissed, so the callback can
            // still reference it.
            listener.onItemClick(getDialog(), position, adapter.getItem(position));
        }

    }

    /**
     * The Builder stores this listener as a raw type, so the item passed is whatever the adapter
     * returns for that position.
     */
    public interface OnMenuItemClickListener<T> {
        void onItemClick(BaseDialog dialog, int position, T item);
    }

}

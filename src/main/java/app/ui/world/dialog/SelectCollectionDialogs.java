/*
 * Shows collection items in a four-column grid, lets the player mark one, and on confirm hands
 * that item to a listener supplied by the caller. The selection lives in each item's select flag:
 * tapping a cell clears every flag and sets the tapped one. Confirm gathers the flagged items and
 * passes on the first. Items arrive through setItems and the listener through setOnSelectListener,
 * and both return the builder so they can be chained before showing.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.world.SelectCollectionAdapter;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.NewWorldBackpackBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCollectionDialogs {
    public final static class SelectCollectionDialog extends BaseDialog.Builder<SelectCollectionDialog> {
        /**
         * Called with the chosen item after the dialog has dismissed itself.
         */
        public interface OnCollectionSelectListener {
            void onSelect(NewWorldBackpackBean domainBean);
        }

        private final ImageView closeButton;
        private final SelectCollectionAdapter adapter;
        private final TextView confirmButton;
        private OnCollectionSelectListener listener;

        public SelectCollectionDialog(@NonNull Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_select_domainname);
            this.closeButton = findViewById(R.id.iv_fanhui);
            TextView title = findViewById(R.id.tv_title);
            // The layout is the one the domain picker also uses, so the title is replaced here.
            title.setText(getString(R.string.mint_select_collection));
            RecyclerView rvList = findViewById(R.id.rv_select);
            this.confirmButton = findViewById(R.id.tv_confirm);
            rvList.setLayoutManager(new GridLayoutManager(activity, 4));
            adapter = new SelectCollectionAdapter(activity);

            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View itemView, int position) {
                    // After any tap exactly one item is flagged. position indexes the same list
                    // whose flags were just cleared.
                    List<NewWorldBackpackBean> data = adapter.getData();
                    if (!AppUtils.isEmptyList(data)) {
                        for (NewWorldBackpackBean datum : data) {
                            datum.setSelect(false);
                        }
                    }
                    NewWorldBackpackBean newWorldBackpackBean = data.get(position);
                    newWorldBackpackBean.setSelect(true);
                    adapter.notifyDataSetChanged();
                }
            });

            rvList.setAdapter(adapter);
            setOnClickListener(closeButton, confirmButton);
        }

        /**
         * Returns null when the adapter has no data and an empty list when nothing is flagged.
         * onClick treats both cases the same way.
         */
        private List<NewWorldBackpackBean> getSelectedItems() {
            if (AppUtils.isEmptyList(adapter.getData())) return null;
            List<NewWorldBackpackBean> newWorldBackpackBeans = new ArrayList<>();
            for (NewWorldBackpackBean datum : adapter.getData()) {
                if (datum.isSelect()) {
                    newWorldBackpackBeans.add(datum);
                }
            }
            return newWorldBackpackBeans;
        }


        /**
         * Clears the adapter before setting the new list. The caller's items carry the select
         * flags that taps change.
         */
        public SelectCollectionDialog setItems(List<NewWorldBackpackBean> providers) {
            if (adapter != null) {
                adapter.clear();
                adapter.setData(providers);
            }
            return this;
        }

        /**
         * 回调监听
         *
         * @param listener 回调监听
         */
        public SelectCollectionDialog setOnSelectListener(OnCollectionSelectListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == closeButton) {
                dismiss();
            } else if (view == confirmButton) {
                List<NewWorldBackpackBean> newWorldBackpackBeans = getSelectedItems();
                // Having no selection and having no listener both show the same prompt and leave
                // the dialog open.
                if (AppUtils.isEmptyList(newWorldBackpackBeans) || listener == null) {
                    ToastUtils.show(getString(R.string.mint_please_select_collection));
                    return;
                }
                // Dismisses first and then passes only the first flagged item.
                dismiss();
                listener.onSelect(newWorldBackpackBeans.get(0));
            }
        }
    }

}

/*
 * Shows domain name entries in a list, lets the player mark one, and on confirm hands it to a
 * listener supplied by the caller. Selection is stored in each entry's select flag: a tap clears
 * all flags and sets the tapped entry's flag. Confirm passes on the first flagged entry, after
 * dismissing the dialog. Entries arrive through setItems, and the title and the grid's layout
 * manager come from the layout itself, which is not changed here.
 */
package app.ui.world.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.world.SelectDomainAdapter;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;

import java.util.ArrayList;
import java.util.List;

public class SelectDomainDialogs {
    public final static class SelectDomainDialog extends BaseDialog.Builder<SelectDomainDialog> {
        /**
         * Called with the chosen entry after the dialog has dismissed itself.
         */
        public interface OnDomainSelectListener {
            void onSelect(WorldDomainNameMyBean domainBean);
        }

        private final ImageView closeButton;
        private final SelectDomainAdapter adapter;
        private final TextView confirmButton;
        private OnDomainSelectListener listener;

        public SelectDomainDialog(@NonNull Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_select_domainname);
            this.closeButton = findViewById(R.id.iv_fanhui);
            RecyclerView rvList = findViewById(R.id.rv_select);
            this.confirmButton = findViewById(R.id.tv_confirm);
            adapter = new SelectDomainAdapter(activity);

            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View itemView, int position) {
                    // After any tap exactly one entry is flagged. position indexes the same list
                    // whose flags were just cleared.
                    List<WorldDomainNameMyBean> data = adapter.getData();
                    if (!AppUtils.isEmptyList(data)) {
                        for (WorldDomainNameMyBean datum : data) {
                            datum.setSelect(false);
                        }
                    }

                    WorldDomainNameMyBean worldDomainNameMyBean = data.get(position);
                    worldDomainNameMyBean.setSelect(true);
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
        private List<WorldDomainNameMyBean> getSelectedDomains() {
            if (AppUtils.isEmptyList(adapter.getData())) return null;
            List<WorldDomainNameMyBean> worldDomainNameMyBeans = new ArrayList<>();
            for (WorldDomainNameMyBean datum : adapter.getData()) {
                if (datum.isSelect()) {
                    worldDomainNameMyBeans.add(datum);
                }
            }
            return worldDomainNameMyBeans;
        }


        /**
         * Clears the adapter before setting the new list. The caller's entries carry the select
         * flags that taps change.
         */
        public SelectDomainDialog setItems(List<WorldDomainNameMyBean> providers) {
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
        public SelectDomainDialog setOnSelectListener(OnDomainSelectListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == closeButton) {
                dismiss();
            } else if (view == confirmButton) {
                List<WorldDomainNameMyBean> worldDomainNameMyBeans = getSelectedDomains();
                // Having no selection and having no listener both show the same prompt and leave
                // the dialog open.
                if (AppUtils.isEmptyList(worldDomainNameMyBeans) || listener == null) {
                    ToastUtils.show(getString(R.string.mint_please_select_domain_name));
                    return;
                }
                // Dismisses first and then passes only the first flagged entry.
                dismiss();
                listener.onSelect(worldDomainNameMyBeans.get(0));
            }
        }
    }

}

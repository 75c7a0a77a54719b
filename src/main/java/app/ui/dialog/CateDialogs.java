/*
 * Shows a bottom-sliding dialog that lists CateBean entries in a vertical RecyclerView and reports
 * which one the user taps. CateDialog owns a CateAdapter and registers itself as that adapter's
 * item click listener. On a tap it passes the chosen bean to an OnCateSelectedListener and then
 * closes. Fill the list with setCates and register the listener before the user can tap, because
 * without a listener a tap only closes the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import app.base.BaseListAdapter;

import java.util.List;

public class CateDialogs {

    public final static class CateDialog extends com.hjq.base.BaseDialog.Builder<CateDialog> implements com.hjq.base.BaseAdapter.OnItemClickListener {

        private final CateAdapter adapter;
        private OnCateSelectedListener listener;

        public CateDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_type);
            setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);
            adapter = new CateAdapter(activity);
            adapter.setOnItemClickListener(this);
            RecyclerView rvShareList = findViewById(R.id.rv_share_list);
            rvShareList.setLayoutManager(new LinearLayoutManager(activity));
            rvShareList.setAdapter(adapter);
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View view, int i) {
            // The bean is checked for null below, so a tap that yields no item skips the listener
            // and only closes the dialog.
            CateBean bean = adapter.getItem(i);
            if(listener!=null&&bean!=null){
                listener.onCateSelected(bean);
            }
            // Dismissal runs on every tap, whether or not a listener was set or an item was found.
            dismiss();
        }

        public CateDialog setCates(List<CateBean> cates){
            adapter.setData(cates);
            return this;
        }

        public CateDialog setOnCateSelectedListener(OnCateSelectedListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public static class CateAdapter extends BaseListAdapter<CateBean> {

        private CateAdapter(Context context) {
            super(context);
        }

        @androidx.annotation.NonNull
        @Override
        public CateViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            // Each holder inflates item_certificate itself through the ViewHolder layout-id
            // constructor, so parent and viewType are not used.
            return new CateViewHolder();
        }

        public final class CateViewHolder extends ViewHolder {

            private final TextView tv_name;

            private CateViewHolder() {
                super(R.layout.item_certificate);
                tv_name = findViewById(R.id.tv_name);
            }

            @Override
            public void onBindView(int position, Object o) {
                CateBean item = getItem(position);
                // Only the name is bound, and position indexes the data most recently given
                // through setCates.
                tv_name.setText(item.getName());
            }
        }

    }

    /**
     * Receives the bean at the tapped position; CateDialog calls it only with a non-null bean.
     */
    public interface OnCateSelectedListener{
        void onCateSelected(CateBean cate);
    }
}

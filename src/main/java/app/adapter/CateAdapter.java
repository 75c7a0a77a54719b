/*
 * Lists CateBean categories in item_dao_suffix rows, each showing the name and a check icon chosen
 * from the item's selection flag. The icon is only redrawn when a row is rebound, so a changed
 * isSelect shows up after the adapter is told to rebind that row.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

//分类
public class CateAdapter extends BaseListAdapter<CateBean> {

    public CateAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuffixViewHolder();
    }

    public final class SuffixViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView checkView;
        private final TextView nameView;

        public SuffixViewHolder() {
            super(R.layout.item_dao_suffix);
            checkView = findViewById(R.id.iv_check);
            nameView = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position, Object o) {
            nameView.setText(getItem(position).getName());
            // A selected item gets dao_select_check and any other item gets dao_select_normal.
            checkView.setImageResource(getItem(position).isSelect()?R.mipmap.dao_select_check: R.mipmap.dao_select_normal);
        }
    }

}

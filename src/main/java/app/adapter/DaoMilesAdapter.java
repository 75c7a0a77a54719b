/*
 * Lists DaoMilesBean values as single-text rows and highlights the selected one. Each bind sets
 * the row's miles text and picks its colour from the item's select flag.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoMilesBean;

import app.base.BaseListAdapter;

public class DaoMilesAdapter extends BaseListAdapter<DaoMilesBean> {

    public DaoMilesAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoMilesViewHolder();
    }

    public final class DaoMilesViewHolder extends BaseViewHolder {
        private final TextView milesView;

        public DaoMilesViewHolder() {
            super(R.layout.item_dao_miles);
            milesView = findViewById(R.id.tv_miles);
        }

        @Override
        public void onBindView(int position, Object payload) {
            milesView.setText(getItem(position).getMiles());
            // Selected rows use color_36DEFF and all others white. Both branches set a colour, so
            // a recycled row never keeps a stale highlight.
            milesView.setTextColor(getItem(position).isSelect() ? getResources().getColor(R.color.color_36DEFF) : getResources().getColor(com.hjq.base.R.color.white));
        }
    }
}

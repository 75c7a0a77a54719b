/*
 * Lists navigation entries. Each row shows the entry's name, an address derived from that name or
 * else from its grid coordinates, and a serial number line that appears only when the entry has a
 * serial number.
 */
package app.adapter.world;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.WorldNavigationBean;

import app.base.BaseListAdapter;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

public class NavigationAdapter extends BaseListAdapter<WorldNavigationBean> {

    public NavigationAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NavigationViewHolder();
    }

    public final class NavigationViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;
        private final TextView addressView;
        private final TextView goView;
        private final TextView numberView;

        public NavigationViewHolder() {
            super(R.layout.item_navigation);

            nameView = findViewById(R.id.tv_name);
            addressView = findViewById(R.id.tv_address);
            goView = findViewById(R.id.tv_go);
            numberView = findViewById(R.id.tv_number);
        }

        @Override
        public void onBindView(int position, Object data) {
            nameView.setText(getItem(position).getName());

            // When AppUtils.formatAddress returns an empty string, the address falls back to the X
            // and Y indices joined by a comma; for example, 12 and 7 give "12,7".
            String text = AppUtils.formatAddress(getItem(position).getName());
            addressView.setText(AppUtils.isEmptyString(text) ?
                    getItem(position).getXIndex()
                            + "," + getItem(position).getYIndex() : text);

            // Visibility is set in both branches, so a reused row never keeps another entry's
            // number line.
            if (AppUtils.isEmptyString(getItem(position).getSerialNumber())) {
                numberView.setVisibility(View.GONE);
            } else {
                numberView.setVisibility(View.VISIBLE);
                numberView.setText(getItem(position).getSerialNumber());
            }
        }
    }
}

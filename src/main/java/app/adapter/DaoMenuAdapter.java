/*
 * Binds DaoMenuBean entries to item_dao_menu_popupwindow rows, each an icon and an action name,
 * using a single holder type. A bind writes only the fields the item actually supplies.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoMenuBean;

import app.base.BaseListAdapter;

public class DaoMenuAdapter extends BaseListAdapter<DaoMenuBean> {

    public DaoMenuAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoMenuViewHolder();
    }

    public final class DaoMenuViewHolder extends BaseViewHolder {
        private final ImageView iconView;
        private final TextView nameView;

        public DaoMenuViewHolder() {
            super(R.layout.item_dao_menu_popupwindow);
            iconView = findViewById(R.id.iv_action_icon);
            nameView = findViewById(R.id.tv_action_name);
        }

        @Override
        public void onBindView(int position, Object payload) {
            String title = getItem(position).getTitle();
            // An empty or null title leaves the name view's current text as it is instead of
            // clearing it.
            if (!TextUtils.isEmpty(title)) {
                nameView.setText(title);
            }
            // A resource id of 0 means no icon, so the icon view keeps the image it already had;
            // any nonzero id is set directly.
            if (getItem(position).getResourceId()!=0) {
                iconView.setImageResource(getItem(position).getResourceId());
            }
        }
    }
}

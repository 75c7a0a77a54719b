/*
 * Lists DaoManageIdentityGroupsBean identity groups as rows, each with a name and a check icon,
 * using one IdentityGroupHolder per row inflated from item_identity_groups.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoManageIdentityGroupsBean;

import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class IdentityGroupsAdapter extends BaseListAdapter<DaoManageIdentityGroupsBean> {
    public IdentityGroupsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IdentityGroupHolder();
    }

    public final class IdentityGroupHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView nameView;
        private final ImageView checkIcon;
        public IdentityGroupHolder() {
            super(R.layout.item_identity_groups);
            nameView = findViewById(R.id.tv_name);
            checkIcon = findViewById(R.id.iv_check);
        }

        @Override
        public void onBindView(int position, Object payload) {
            DaoManageIdentityGroupsBean groupsBean = getItem(position);
            // A null item returns before any view is touched.
            if (groupsBean == null)
                return;
            nameView.setText(groupsBean.getName());
            // The icon is set on every bind, checked or normal, so a reused row cannot keep
            // another group's selection mark.
            checkIcon.setImageResource(groupsBean.isIs_selected() ? R.mipmap.dao_select_check : R.mipmap.dao_select_normal);
        }
    }
}

/*
 * Shows DaoMemberTabBean groups in item_dao_indetify_group rows, each with the group name and its
 * member count. Every holder finds its two text views once and fills them from getItem(position)
 * on each bind.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoMemberTabBean;

import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class DaoMemberAdapter extends BaseListAdapter<DaoMemberTabBean> {

    public DaoMemberAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder();
    }

    public final class GroupViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;
        private final TextView countView;

        public GroupViewHolder() {
            super(R.layout.item_dao_indetify_group);
            nameView = findViewById(R.id.tv_name);
            countView = findViewById(R.id.tv_couunt);
        }

        @Override
        public void onBindView(int position, Object o) {
            nameView.setText(getItem(position).getName());
            // The %d pattern needs getCount to return an integer type. A count of 12 prints as 12
            // followed by the fixed suffix character.
            countView.setText(String.format("%d人", getItem(position).getCount()));
        }
    }

}

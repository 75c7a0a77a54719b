/*
 * Lists DaoManagerLogBean entries as rows showing nickname, content and creation time, with a
 * divider above every row except the first. DaoLogHolder keeps its four views from construction
 * and fills them from the item at the bound position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoManagerLogBean;

import com.hjq.base.BaseAdapter;
import app.base.BaseListAdapter;

public class DaoLogAdapter extends BaseListAdapter<DaoManagerLogBean> {

    public DaoLogAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoLogHolder();
    }

    public final class DaoLogHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder{

        private final TextView nameView, contentView, timeView;
        private final View topDivider;
        public DaoLogHolder() {
            super(R.layout.item_dao_manager_logs);
            nameView = (TextView) findViewById(R.id.tv_name);
            contentView = (TextView) findViewById(R.id.tv_content);
            timeView = (TextView) findViewById(R.id.tv_time);
            topDivider = findViewById(R.id.view_top);
        }

        @Override
        public void onBindView(int position, Object payload) {
            contentView.setText(getItem(position).getContent());
            // The first row hides its divider with INVISIBLE rather than GONE, so it keeps the
            // same height as the other rows. Because holders are recycled, the visible state has
            // to be set back explicitly for every later position.
            topDivider.setVisibility(position==0?View.INVISIBLE: View.VISIBLE);
            nameView.setText(getItem(position).getNickname());
            timeView.setText(getItem(position).getCreate_time());
        }
    }
}

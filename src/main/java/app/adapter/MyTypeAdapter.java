/*
 * Shows MyTypeBean entries in item_my rows, each with a name, an icon given by the bean as a
 * resource id, and a status image shown or hidden by the bean's flag. onCreateViewHolder is the
 * only place these holders are created.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MyTypeBean;

import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class MyTypeAdapter extends BaseListAdapter<MyTypeBean> {


    public MyTypeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyTypeViewHolder();
    }

    public final class MyTypeViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView iconView;
        private final TextView typeView;
        private final ImageView statusView;
        /**
         * The constructor is private, yet the enclosing adapter can still call it, because Java
         * lets an outer class reach the private members of its inner classes.
         */
        private MyTypeViewHolder() {
            super(R.layout.item_my);
            iconView = findViewById(R.id.iv_type);
            typeView = findViewById(R.id.tv_type);
            statusView = findViewById(R.id.iv_status);
        }

        @Override
        public void onBindView(int position, Object o) {
            typeView.setText(getItem(position).getName());
            // getIcon must return a drawable or mipmap resource id, because it is passed to
            // setImageResource.
            iconView.setImageResource(getItem(position).getIcon());
            // GONE is used rather than INVISIBLE, so a hidden status image takes up no space in
            // the row.
            statusView.setVisibility(getItem(position).isShowStatus()?View.VISIBLE:View.GONE);
        }
    }
}

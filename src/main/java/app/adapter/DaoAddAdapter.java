/*
 * Shows DaoAddBean entries as icon-and-label cells from item_ctrl. Each bind loads the bean's
 * getResId value through ImageLoader into the icon and sets the name beside it.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoAddBean;

import com.hjq.base.BaseAdapter;

public class DaoAddAdapter extends BaseListAdapter<DaoAddBean> {
    public DaoAddAdapter(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoAddViewHolder();
    }

    public final class DaoAddViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView imageView;
        private final TextView nameView;
        public DaoAddViewHolder() {
            super(R.layout.item_ctrl);
            imageView = findViewById(R.id.iv_ctrl);
            nameView = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position, Object payload) {
            // The value from getResId goes through the same loader used for remote images. No
            // placeholder or error drawable is set, so a failed load leaves the icon blank.
            ImageLoader.with(getContext())
                    .load(getItem(position).getResId())
                    .into(imageView);
            // The name is set after the image request and does not wait for the image to finish
            // loading.
            nameView.setText(getItem(position).getName());

        }
    }

}

/*
 * Shows a list of channel entries, each as a cover image with a name under it. Each holder looks
 * up its two views once when it is built from the item layout. Binding then loads the item's image
 * through ImageLoader, with a loading placeholder and an error image, and sets the name text.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoAddBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.base.BaseAdapter;

/**
 * 描述：频道管理
 */
public class DaoChannelManagerAdapter extends BaseListAdapter<DaoAddBean> {

    public DaoChannelManagerAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoChannelManagerViewHolder();
    }

    public final class DaoChannelManagerViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView coverImage;
        private final TextView nameText;

        public DaoChannelManagerViewHolder() {
            super(R.layout.item_dao_channel_manager);
            coverImage = findViewById(R.id.iv_pic);
            nameText = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position, Object object) {
            ImageLoader.with(getContext()).load(getItem(position).getResId()).placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic).into(coverImage);
            nameText.setText(getItem(position).getName());
        }
    }
}

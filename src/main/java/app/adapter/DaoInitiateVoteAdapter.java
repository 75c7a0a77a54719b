/*
 * Binds voting-option rows. Each row shows an icon, a name and a view_bg overlay that appears over
 * options that cannot be used.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoInitiateVoteBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.base.BaseAdapter;

/**
 * 功能: 发起投票 适配器
 */
public class DaoInitiateVoteAdapter extends BaseListAdapter<DaoInitiateVoteBean> {

    public DaoInitiateVoteAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoInitiateVoteHolder();
    }

    public final class DaoInitiateVoteHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView icon;
        private final TextView name;
        private final View background;

        /**
         * Views are looked up once per holder, and onBindView only changes their contents.
         */
        public DaoInitiateVoteHolder() {
            super(R.layout.item_dao_initiate_vote);
            icon = findViewById(R.id.iv_pic);
            name = findViewById(R.id.tv_name);
            background = findViewById(R.id.view_bg);
        }

        @Override
        public void onBindView(int position, Object model) {
            // The icon comes from the item's resource id and is passed through ImageLoader rather
            // than set on the view directly.
            ImageLoader.with(getContext()).load(getItem(position).getResId()).into(icon);
            name.setText(getItem(position).getName());
            // Both outcomes set a visibility, so a recycled holder never keeps an earlier item's
            // overlay. isCanUse true hides view_bg, and false shows it.
            background.setVisibility(getItem(position).isCanUse() ? View.GONE : View.VISIBLE);
        }
    }

}

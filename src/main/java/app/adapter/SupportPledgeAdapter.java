/*
 * Shows pledge items as a cover image loaded through ImageLoader and a title, with no click
 * handling and no per-type behavior.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.shape.view.ShapeImageView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.SupportPledgeBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class SupportPledgeAdapter extends BaseListAdapter<SupportPledgeBean> {
    public SupportPledgeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SupportPledgeHolder();
    }

    public final class SupportPledgeHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ShapeImageView picView;
        private final TextView nameView;

        public SupportPledgeHolder() {
            super(R.layout.item_suppore_pledge);
            picView = findViewById(R.id.siv_pic);
            nameView = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position,Object obj) {
            // The cover is loaded with no placeholder, error image or size options, so the view
            // gets whatever defaults the loader applies.
            ImageLoader.with(getContext()).load(getItem(position).getCover_image()).into(picView);
            // The title is set on each bind, so a recycled row always shows the current item's
            // title.
            nameView.setText(getItem(position).getTitle());
        }
    }
}

/*
 * Binds GuestBean items into the item_media_coverage layout: a logo thumbnail, a title, a source
 * line and a publication time. The holder finds its four views once, and onBindView copies the
 * fields of the item at the bound position into them.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.GuestBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.base.BaseAdapter;

public class MediaCoverageAdapter extends BaseListAdapter<GuestBean> {

    public MediaCoverageAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaCoverageViewHolder();
    }

    public final class MediaCoverageViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView thumbView;
        private final TextView titleView;
        private final TextView subtitleView;
        private final TextView timeView;

        public MediaCoverageViewHolder() {
            super(R.layout.item_media_coverage);

            thumbView = (ImageView) findViewById(R.id.iv_thumb);
            titleView = (TextView) findViewById(R.id.tv_title);
            subtitleView = (TextView) findViewById(R.id.tv_title2);
            timeView = (TextView) findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position, Object object) {
            titleView.setText(getItem(position).getTitle());
            // image_loading_ic shows while the logo loads, and image_error_ic replaces it if the
            // load fails. This keeps a recycled row from showing the previous item's logo in the
            // meantime.
            ImageLoader.with(getContext())
                    .load(getItem(position).getLogo())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .into(thumbView);
            timeView.setText(getItem(position).getPublic_time());
            // The second title view shows the item's source field.
            subtitleView.setText(getItem(position).getSource());
        }
    }
}

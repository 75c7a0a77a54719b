/*
 * Lists HomePublishTypeBean entries. Each row shows the title, an icon loaded from getIcon_url
 * through ImageLoader, and a marker image that appears only for items where isIs_ai is true.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.HomePublishTypeBean;

import com.hjq.base.BaseAdapter;
import app.base.BaseListAdapter;
import app.image.ImageLoader;

public class PublishTypeAdapter extends BaseListAdapter<HomePublishTypeBean> {

    public PublishTypeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PublishTypeHolder();
    }

    public final class PublishTypeHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleView;
        private final ImageView aiView;
        private final ImageView typeIcon;
        public PublishTypeHolder() {
            super(R.layout.item_home_publish_type);
            titleView = (TextView) findViewById(R.id.tv_name);
            aiView = (ImageView) findViewById(R.id.iv_ai);
            typeIcon = (ImageView) findViewById(R.id.iv_type);
        }

        @Override
        public void onBindView(int position, Object payload) {
            titleView.setText(getItem(position).getTitle());
            // GONE rather than INVISIBLE removes the marker's space when the flag is false.
            // Setting both states on every bind keeps a recycled row from showing a stale marker.
            aiView.setVisibility(getItem(position).isIs_ai()?View.VISIBLE:View.GONE);
            // The icon is loaded again on every bind into the same typeIcon, replacing whatever
            // the recycled holder showed before; no placeholder or error drawable is set.
            ImageLoader.with(getContext()).load(getItem(position).getIcon_url()).into(typeIcon);
        }
    }
}

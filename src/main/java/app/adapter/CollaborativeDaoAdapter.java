/*
 * Shows DaoHomeBean entries as rows with a polygon image view for the icon, a name and an
 * introduction, with a divider between rows. Each bind loads the icon through ImageLoader with a
 * center crop plus rounded corners. The divider is hidden only on the row that is last at bind
 * time.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

public class CollaborativeDaoAdapter extends BaseListAdapter<DaoHomeBean> {

    public CollaborativeDaoAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoViewHolder();
    }




    public final class DaoViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Receives its image through ImageLoader like any ImageView.
         */
        private final PolygonImageView avatarView;
        private final TextView   nameView, introView;
        private final View dividerView;

        public DaoViewHolder() {
            super(R.layout.item_collaborative_daos);
            avatarView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            introView = findViewById(R.id.tv_sub_title);
            // This divider id comes from the com.hjq.base resources, not the app's own R.
            dividerView = findViewById(com.hjq.base.R.id.view_line);

        }

        /**
         * The divider check reads getItemCount when the row binds. If items are appended, the
         * former last row keeps its hidden divider until that row is bound again.
         */
        @Override
        public void onBindView(int position, Object payload) {
            nameView.setText(getItem(position).getName());
            // PREFER_ARGB_8888 requests a format with alpha. MultiTransformation applies its steps
            // in order, so RoundedCorners with dp_5 runs after CenterCrop.
            ImageLoader.with(getContext())
                    .load(getItem(position).getIcon_url())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_5))))
                    .into(avatarView);

            // hide the divider under the last item
            dividerView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            // The introduction text is plain and needs no visibility handling; an empty value
            // simply shows an empty line.
            introView.setText(getItem(position).getIntroduce());




        }
    }

}

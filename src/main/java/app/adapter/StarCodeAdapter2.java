/*
 * Lists the user's star codes, each row showing a cover image, a title, the date the code was
 * obtained, a query count and a redemption state. The holder loads the cover with rounded corners
 * and turns the numeric status into a localized label.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

import com.bumptech.glide.load.MultiTransformation;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.StarCodeBean;

public class StarCodeAdapter2 extends BaseListAdapter<StarCodeBean> {
    public StarCodeAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StarCodeViewHolder();
    }

    public final class StarCodeViewHolder extends BaseViewHolder {
        private final ImageView picView;
        private final TextView stateView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView countView;

        /**
         * The constructor is private, but onCreateViewHolder can still call it, because an outer
         * class may use an inner class's private members.
         */
        private StarCodeViewHolder() {
            super(R.layout.item_my_starcode);
            picView = findViewById(R.id.iv_pic);
            stateView = findViewById(R.id.tv_state);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            // The count view's id comes from the base library's resources, not from this app's R,
            // so item_my_starcode must use that id.
            countView = findViewById(com.hjq.base.R.id.tv_count);
        }

        @Override
        public void bind(int position, Object itemData) {
            ImageLoader.with(getContext()).load(getItem(position).getCover_image())
                    .placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10)))).into(picView);
            nameView.setText(getItem(position).getTitle());
            timeView.setText(getItem(position).getGet_date());
            countView.setText(getItem(position).getQuery_num());
            // Status 0 maps to the not-redeemed label and 1 maps to the redeemed label. Any other
            // value, such as 2 or -1, shows the state-error label instead of leaving the view
            // blank.
            int status = getItem(position).getStatus();
            String stateName;
            if (status == 0) {
                stateName = getString(R.string.star_code_not_redeemed);
            } else if (status == 1) {
                stateName = getString(R.string.star_code_redeemed);
            } else {
                stateName = getString(R.string.star_code_state_error);
            }
            stateView.setText(stateName);
        }
    }
}

/*
 * Shows ExpressCabinetBean entries in rows that reuse the item_my_order layout, filling only a
 * picture, a name and a company from each bean. The holder looks up seven views, but four of them,
 * the state tag, the two type icons and the count tag, are only ever hidden, on every bind.
 * onCreateViewHolder returns a new ExpressCabinetViewHolder on each call, whatever the view type.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.ExpressCabinetBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

/**
 *    desc   : 快递柜包裹适配器
 */
public class ExpressCabinetAdapter extends BaseListAdapter<ExpressCabinetBean> {

    public ExpressCabinetAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExpressCabinetViewHolder();
    }


    public final class ExpressCabinetViewHolder extends BaseViewHolder {
        private final ImageView picView;
        private final ShapeTextView stateView;
        private final TextView nameView;
        private final TextView companyView;
        private final ImageView typeView;
        private final ImageView workTypeView;
        private final ShapeTextView countView;

        /**
         * Four of these lookups exist only so that onBindView can hide those views; nothing in
         * this adapter fills them.
         */
        public ExpressCabinetViewHolder() {
            super(R.layout.item_my_order);
            picView = findViewById(R.id.iv_pic);
            stateView = findViewById(R.id.stv_state);
            nameView = findViewById(R.id.tv_name);
            companyView = findViewById(R.id.tv_company);
            typeView = findViewById(R.id.iv_type);
            workTypeView = findViewById(R.id.iv_work_type);
            countView = findViewById(R.id.stv_count);
        }

        @Override
        public void onBindView(int position, Object data) {
            // Hiding is repeated on each bind rather than done once in the constructor; either way
            // these four views never show in a parcel row.
            stateView.setVisibility(View.GONE);
            workTypeView.setVisibility(View.GONE);
            typeView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);

            // The crop runs before the dp_10 rounding, so the corners are cut on the final visible
            // frame; the loading and error drawables fill the view until the image arrives or if
            // it fails.
            ImageLoader.with(getContext())
                    .load(getItem(position).getImage())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)//错误占位
                    .transform(new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10)))
                    ).into(picView);
            // Name and company are set exactly as the bean returns them, with no fallback for
            // empty values.
            nameView.setText(getItem(position).getName());
            companyView.setText(getItem(position).getCompany());
        }
    }
}

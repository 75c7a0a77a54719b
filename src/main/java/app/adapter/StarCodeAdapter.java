/*
 * Lists StarCodeBean entries in item_starcode with a rounded cover, title, date range and a claim
 * button. The button's text and enabled state follow the bean's status. The holder attaches no
 * click listener and only decides whether the button can be pressed.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.StarCodeBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

/**
 * 可领取的星码：封面、标题、有效期和领取按钮（stv_state，由页面设置点击）。status 0 可领取，1 已领取。
 */
public class StarCodeAdapter extends BaseListAdapter<StarCodeBean> {

    public StarCodeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StarCodeViewHolder();
    }

    public final class StarCodeViewHolder extends BaseViewHolder {
        private final ImageView picView;
        private final TextView nameView;
        private final TextView timeView;
        private final ShapeTextView stateView;

        public StarCodeViewHolder() {
            super(R.layout.item_starcode);
            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            stateView = findViewById(R.id.stv_state);
        }

        @Override
        public void onBindView(int position, Object data) {
            StarCodeBean bean = getItem(position);
            // The cover is center-cropped and then rounded by dp_10, with a loading drawable for
            // the wait and an error drawable for failures.
            ImageLoader.with(getContext()).load(bean.getCover_image())
                    .placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(picView);
            nameView.setText(bean.getTitle());
            timeView.setText(bean.getRang_date());
            // Status 1 shows the star_code_redeemed string and disables the button. Every other
            // value, 0 included, shows the claim label and enables it. Setting enabled in both
            // branches matters, because a reused holder would otherwise keep a disabled button
            // from a redeemed row.
            if (bean.getStatus() == 1) {
                stateView.setText(getString(R.string.star_code_redeemed));
                stateView.setEnabled(false);
            } else {
                stateView.setText("领取");
                stateView.setEnabled(true);
            }
        }
    }
}

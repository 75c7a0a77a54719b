/*
 * Lists MeltingTableDetailsBean entries in item_confirm_smelting rows, each showing a picture, a
 * title, a collect code and a quantity. Each holder looks up those four views once, and onBindView
 * fills them from getItem(position) on every bind.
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
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MeltingTableDetailsBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

/**
 * 熔炼台（确认熔炼）
 */
public class MeltingTableDetailsAdapter extends BaseListAdapter<MeltingTableDetailsBean> {

    public MeltingTableDetailsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MeltingTableDetailsViewHolder();
    }

    public final class MeltingTableDetailsViewHolder extends BaseViewHolder {
        private final ImageView picView;
        private final TextView nameView;
        private final TextView codeView;
        private final TextView countView;

        public MeltingTableDetailsViewHolder() {
            super(R.layout.item_confirm_smelting);
            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            codeView = findViewById(R.id.tv_code);
            // The tv_count id comes from com.hjq.base.R, unlike the other three ids, which come
            // from the app's own R.
            countView = findViewById(com.hjq.base.R.id.tv_count);
        }

        @Override
        public void onBindView(int position, Object data) {
            nameView.setText(getItem(position).getTitle());
            // The picture is center-cropped before its corners are rounded by dp_10, so the
            // rounding falls on the visible frame.
            ImageLoader.with(getContext())
                    .load(getItem(position).getImage())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)//错误占位
                    .transform(new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10)))
                    ).into(picView);
            // The quantity is prefixed with an X and two spaces, so a num of 3 shows as "X  3".
            countView.setText("X  " + getItem(position).getNum());
            // The collect code is shown exactly as the bean returns it.
            codeView.setText(getItem(position).getCollect_code());
        }
    }
}

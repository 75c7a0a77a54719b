/*
 * Lists DAO entries as selectable cards. Each row shows a title, the creator in the introduction
 * text, a cover with small rounded corners, and a check icon that mirrors the item's isCheck flag.
 * The adapter only reads that flag, so whatever changes a selection must rebind the row for the
 * icon to follow.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaolimitBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.base.BaseAdapter;

public class DaoLimitAdapter extends BaseListAdapter<DaolimitBean> {

    public DaoLimitAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoLimitHolder();
    }

    public final class DaoLimitHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView pic;
        private final TextView name;
        private final TextView introduction;
        private final ImageView check;

        /**
         * The four views are found once here, and each bind only refills them.
         */
        public DaoLimitHolder() {
            super(R.layout.item_dao_limit);
            pic = findViewById(R.id.iv_pic);
            name = findViewById(R.id.tv_name);
            introduction = findViewById(R.id.tv_introduction);
            check = findViewById(R.id.iv_check);
        }

        @Override
        public void onBindView(int position, Object model) {
            name.setText(getItem(position).getTitle());
            introduction.setText(getItem(position).getCreator());
            String icon = getItem(position).getCoverImage();
            // The image is cropped first and the corners rounded after, so the crop cannot cut the
            // rounding away. The dp_10 dimension is read in pixels and truncated by the cast.
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(),
                    new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10)));
            ImageLoader.with(getContext()).load(icon).transform(multiTransformation).into(pic);
            // Each state sets an image, so a recycled holder always shows the current item's
            // selection: true gives icon_ydata_select, false gives icon_ydata_normal.
            check.setImageResource(getItem(position).isCheck() ? R.mipmap.icon_ydata_select : R.mipmap.icon_ydata_normal);
        }

    }

}

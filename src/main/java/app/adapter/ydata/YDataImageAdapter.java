/*
 * Shows YDataFileBean items as square thumbnails in a single holder type, sized from the screen
 * width so three fit per row. The type given to the constructor is fixed for the adapter's life
 * and applies to every cell, with 3 adding a play marker to all of them. Each item's showType
 * still controls its own selection marker.
 */
package app.adapter.ydata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataFileBean;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

public class YDataImageAdapter extends BaseListAdapter<YDataFileBean> {

    /**
     * Adapter-wide mode; the holder reads it through YDataImageAdapter.this because onBindView
     * declares a local of the same name.
     */
    private final int type;

    public YDataImageAdapter(@NonNull Context context, int type1) {
        super(context);

        type = type1;
    }

    @NonNull
    @Override
    public com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new YDataImageHolder();
    }

    public final class YDataImageHolder extends com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView picView = findViewById(R.id.iv_pic);
        private final ImageView playIcon = findViewById(R.id.iv_play);
        private final ImageView selectIcon = findViewById(R.id.iv_select);

        public YDataImageHolder() {
            super(R.layout.item_ydata_img);
        }

        @Override
        public void onBindView(int position, Object payload) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picView.getLayoutParams();

            // three square cells per row, with four gaps
            int space = (int) (getResources().getDimension(com.hjq.base.R.dimen.dp_6));
            // Width and height both get the cell size: a 1080 px screen with the dp_6 space
            // resolving to 18 px gives (1080 - 72) / 3 = 336 px, and integer division drops any
            // remainder.
            layoutParams.width = layoutParams.height = (AppUtils.getScreenWidth(getContext()) - space - space - space - space) / 3;

            picView.setLayoutParams(layoutParams);

            // Uses a dp_1 corner radius, much tighter than the dp_8 used by the file list.
            ImageLoader.with(getContext()).load(getItem(position).getPreviewUrl())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_1))))
                    .into(picView);

            // Same marker rule as the file list: 1 gives the normal icon, 2 the selected icon,
            // anything else hides it.
            int type = getItem(position).getShowType();
            switch (type) {
                case 1: {

                    selectIcon.setVisibility(View.VISIBLE);
                    selectIcon.setImageResource(R.mipmap.icon_ydata_normal);
                }
                break;

                case 2: {

                    selectIcon.setVisibility(View.VISIBLE);
                    selectIcon.setImageResource(R.mipmap.icon_ydata_select);
                }
                break;

                default: {

                    selectIcon.setVisibility(View.GONE);
                }
                break;
            }

            playIcon.setVisibility((YDataImageAdapter.this.type == 3) ? View.VISIBLE : View.GONE);
        }
    }
}

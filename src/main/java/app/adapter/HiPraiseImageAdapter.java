/*
 * Shows a row of small round avatars whose size is worked out from the screen width at bind time.
 * Each bind takes the screen width minus the dp_120 dimension and gives the image a ninth of the
 * remainder as both width and height, with dp_3 margins on each side. It then loads the avatar
 * with center-crop and rounding by the dp_100 dimension, using the default avatar as placeholder
 * and on error.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.ImageBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

public class HiPraiseImageAdapter extends BaseListAdapter<ImageBean> {

    public HiPraiseImageAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HiPraiseImageViewHolder();
    }

    public final class HiPraiseImageViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView storyImage;

        public HiPraiseImageViewHolder() {
            super(R.layout.item_hi_praise_img);
            storyImage = findViewById(R.id.iv_story);
        }

        @Override
        public void onBindView(int position, Object object) {
            // Example: on a 1080 px screen where dp_120 resolves to 360 px, 720 px remain, so each
            // avatar becomes 80 by 80 px. The float result is truncated to int before the
            // division.
            int screenWidth = (int) (AppUtils.getScreenWidth(itemView.getContext()) - getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_120));
            // The cast requires the image's parent in item_hi_praise_img to be a RelativeLayout;
            // any other parent type throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) storyImage.getLayoutParams();
            // 一行显示 9 个
            layoutParams.height = layoutParams.width = (screenWidth / 9);
            layoutParams.leftMargin = (int) getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_3);
            layoutParams.rightMargin = (int) getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_3);
            storyImage.setLayoutParams(layoutParams);
            ImageLoader.with(getContext()).load(getItem(position).getAvatar()).placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(storyImage);
        }
    }
}

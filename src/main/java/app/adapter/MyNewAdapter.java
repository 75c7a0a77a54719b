/*
 * Displays each MyBean avatar in item_my_new as a rounded image. The holder keeps a single
 * ImageView and loads the item's avatar URL on every bind.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MyBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

/**
 * 我的 AI 画廊：每项一个圆形头像。
 */
public class MyNewAdapter extends BaseListAdapter<MyBean> {

    public MyNewAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AvatarViewHolder();
    }

    public final class AvatarViewHolder extends BaseViewHolder {
        private final ImageView avatarView;

        public AvatarViewHolder() {
            super(R.layout.item_my_new);
            avatarView = findViewById(R.id.iv_avatar);
        }

        @Override
        public void onBindView(int position, Object data) {
            // The image is center-cropped before rounding, and the large dp_100 corner radius
            // gives it the round avatar look. The default avatar serves both while loading and
            // when the load fails.
            ImageLoader.with(getContext()).load(getItem(position).getAvatar())
                    .placeholder(R.drawable.icon_default_avator).error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(avatarView);
        }
    }
}

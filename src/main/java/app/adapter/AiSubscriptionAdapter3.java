/*
 * Shows subscription entries as equal-width cells, each with a rounded avatar and a nickname below
 * it. The holder finds its three views once, when it is created. On every bind it resizes the
 * content container and the picture from the current screen width, loads the avatar through
 * ImageLoader and sets the name. Sizing depends only on the screen width and a fixed dimension, so
 * every cell gets the same size whatever its item holds.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

public class AiSubscriptionAdapter3 extends BaseListAdapter<AiSubscriptionBean> {

    public AiSubscriptionAdapter3(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubscriptionHolder();
    }

    public final class SubscriptionHolder extends BaseViewHolder {
        private final ImageView picture;
        private final RelativeLayout contentLayout;
        private final TextView nameText;

        public SubscriptionHolder() {
            super(R.layout.item_hi_ai);
            picture = findViewById(R.id.iv_pic);
            contentLayout = findViewById(R.id.rl_content);
            nameText = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position, Object data){
            //可用宽度平分为5份
            int width = (int) (AppUtils.getScreenWidth(itemView.getContext()) - getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_128));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            params.width = width/5;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            contentLayout.setLayoutParams(params);

            // The picture is made square at the same fifth, so it lines up with the width of the
            // container above it.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) picture.getLayoutParams();
            params1.width = width/5;
            params1.height = width/5;
            picture.setLayoutParams(params1);
            // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped
            // image. The placeholder and the error drawable are both the default avatar, so a slow
            // or failing URL still shows a face.
            ImageLoader.with(getContext()).loadUrl(getItem(position).getAvatar()).placeholder(R.drawable.icon_default_avator).error(R.drawable.icon_default_avator).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100)))).into(picture);
            nameText.setText(getItem(position).getNick_name());

        }
    }


}

/*
 * Renders AiBotBean entries as small recommendation items in item_ai_recommand. Each holder caches
 * its views once, and onBindView shows the bot's icon, an @-prefixed nickname and a subscription
 * badge.
 */
package app.adapter.ai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiBotBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class AiRecommendAdapter extends BaseListAdapter<AiBotBean> {

    public AiRecommendAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiRecommendViewHolder();
    }

    public final class AiRecommendViewHolder extends BaseViewHolder {

        private final ImageView picture;
        private final ImageView vipIcon;
        private final TextView nameText;
        private final ShapeTextView subscription;

        public AiRecommendViewHolder() {
            super(R.layout.item_ai_recommand);
            picture = findViewById(R.id.iv_pic);
            vipIcon = findViewById(R.id.iv_vip);
            nameText = findViewById(R.id.tv_name);
            subscription = findViewById(R.id.stv_subscription);
        }

        @Override
        public void onBindView(int position, Object data) {
            // Each field reads the bean again through getItem(position). The icon is
            // center-cropped, then rounded with the dp_100 dimension as radius.
            ImageLoader.with(getContext()).load(getItem(position).getIcon())
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                    .into(picture);
            // A nickname of "nova" displays as "@nova".
            nameText.setText(String.format("@%s", getItem(position).getNickname()));
            // The badge is set both ways on every bind, so reused holders follow the current
            // bean's isIs_sub flag.
            subscription.setVisibility(getItem(position).isIs_sub() ? View.VISIBLE : View.GONE);
        }
    }
}

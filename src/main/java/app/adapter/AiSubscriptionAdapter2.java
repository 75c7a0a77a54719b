/*
 * Shows AI subscription entries in a list built on BaseListAdapter. onCreateViewHolder makes an
 * AiSubscriptionHolder on the item_hi_friend layout, and each holder fills in the name, a rounded
 * avatar and a description for its position. The holder switches the layout's iv_ai marker on, so
 * every row of this adapter carries it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiSubscriptionBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.base.BaseAdapter;

public class AiSubscriptionAdapter2 extends BaseListAdapter<AiSubscriptionBean> {

    public AiSubscriptionAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiSubscriptionHolder();
    }

    public final class AiSubscriptionHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatar;
        private final TextView name, talk;

        /**
         * iv_ai is made visible once per holder and onBindView never touches it, so it stays
         * visible through every recycle.
         */
        public AiSubscriptionHolder() {
            super(R.layout.item_hi_friend);
            ImageView iv_ai = findViewById(R.id.iv_ai);
            iv_ai.setVisibility(View.VISIBLE);
            avatar = findViewById(R.id.iv_avatar);
            name = findViewById(R.id.tv_name);
            talk = findViewById(R.id.tv_talk);
        }

        @Override
        public void onBindView(int position, Object model) {
            name.setText(getItem(position).getName());
            // CenterCrop runs before RoundedCorners so the corners are cut on the cropped bitmap.
            // getDimension returns pixels as a float, which the cast truncates.
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(),
                    new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80)));
            // Placeholder and error use the same default avatar, so a slow load and a failed URL
            // look alike.
            ImageLoader.with(getContext()).load(getItem(position).getAvatar()).placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(multiTransformation)
                    .into(avatar);
            talk.setText(getItem(position).getDescri());
        }

    }

}

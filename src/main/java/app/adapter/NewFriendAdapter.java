/*
 * Shows incoming friend entries with a rounded avatar, a nickname, a description and a status
 * button. An item with status 2 gets a dark button with cyan text and the added label, and any
 * other status gets a cyan button with dark text and the agree label. Both branches set the
 * background, text color and text, so recycled rows never keep the previous style. No click
 * handling is attached here.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiSubscriptionBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class NewFriendAdapter extends BaseListAdapter<AiSubscriptionBean> {
    public NewFriendAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewFriendHolder();
    }

    public final class NewFriendHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView talkView;
        private final ShapeTextView agreeView;

        public NewFriendHolder() {
            super(R.layout.item_hi_new_friend);
            avatarView = findViewById(R.id.iv_avatar);
            nameView = findViewById(R.id.tv_name);
            talkView = findViewById(R.id.tv_talk);
            agreeView = findViewById(R.id.stv_agree);
        }

        @Override
        public void onBindView(int position,Object obj) {
            nameView.setText(getItem(position).getNickname());
            // Center-crops and rounds the avatar with a dp_80 corner radius, using the default
            // avatar image while loading and when loading fails.
            ImageLoader.with(getContext())
                    .load(getItem(position).getAvatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new com.bumptech.glide.load.MultiTransformation<>( new com.bumptech.glide.load.resource.bitmap.CenterCrop(),new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) (getResources().getDimension(com.hjq.base.R.dimen.dp_80)))))
                    .into(avatarView);

            String describe = getItem(position).getDescribe();
            talkView.setText(describe);

            // Only status 2 counts as added; status 0, 1 or 3, for example, all show the agree
            // button.
            if (getItem(position).getStatus() ==2) {
                // intoBackground applies the rebuilt shape drawable, so the new fill color takes
                // effect on the button.
                agreeView.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_161324)).intoBackground();
                agreeView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_34DFFF));
                agreeView.setText(R.string.cpmmom_app_added);
            } else {
                agreeView.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_34DFFF)).intoBackground();
                agreeView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_1C182A));
                agreeView.setText(R.string.vote_details_agree);
            }
        }
    }
}

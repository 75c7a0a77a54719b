/*
 * Shows AiSubscriptionBean entries as rows with an avatar, nickname, description and an add button
 * whose look depends on friendship state. There is a single holder type. onBindView sets the
 * texts, loads the avatar with a default image, then restyles the button. Both branches set the
 * background, text colour and label, so a recycled holder never keeps the button style of an
 * earlier row.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiSubscriptionBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : hi主页 添加好友列表
 */
public class HiFriendAdapter2 extends BaseListAdapter<AiSubscriptionBean> {


    public HiFriendAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one row type exists, so viewType is not checked.
        return new FriendHolder();
    }

    public final class FriendHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatar;
        private final TextView nameText;
        private final TextView talkText;
        private final ShapeTextView addButton;

        public FriendHolder() {
            super(R.layout.item_hi_add_friend);
            avatar = findViewById(R.id.iv_avatar);
            nameText = findViewById(R.id.tv_name);
            talkText = findViewById(R.id.tv_talk);
            addButton = findViewById(R.id.stv_add);
        }

        @Override
        public void onBindView(int position, Object data) {
            nameText.setText(getItem(position).getNickname());
            // The same default avatar is used as both placeholder and error image, so a missing
            // avatar looks the same as one still loading.
            ImageLoader.with(getContext())
                    .load(getItem(position).getAvatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                    .into(avatar);
            talkText.setText(getItem(position).getDescribe());
            // An existing friend gets a dark button with accent text and the "added" label.
            if (getItem(position).isIs_friend()) {
                addButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_161324)).intoBackground();
                addButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_34DFFF));
                addButton.setText(R.string.cpmmom_app_added);
            } else {
                // 是否接收好友申请
                boolean friendAdd = getItem(position).isIs_friend_add();
                // A non-friend gets an accent button with dark text. The label is the agree string
                // when the bean's friend_add flag is set, and the add string otherwise.
                addButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_34DFFF)).intoBackground();
                addButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C182A));
                addButton.setText(friendAdd ? R.string.vote_details_agree : R.string.cpmmom_app_add);
            }
        }
    }
}

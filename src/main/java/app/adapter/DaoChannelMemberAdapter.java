/*
 * Renders channel members as round-cornered avatars with a nickname and a marker icon for bots. An
 * item whose type is 1 is an add entry rather than a member: it gets the local add icon in place
 * of an avatar, an empty name and a hidden marker. Each holder looks up its three views once.
 * Binding picks the image source for the case, applies center-crop and then rounded corners, and
 * sets the text and visibility to match.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoChannelMemberBean;
import com.ixrovio.metastar.views.SquareImageView;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.hjq.base.BaseAdapter;

/**
 * 描述：Dao频道成员
 */
public class DaoChannelMemberAdapter extends BaseListAdapter<DaoChannelMemberBean> {

    public DaoChannelMemberAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoChannelMemberViewHolder();
    }

    public final class DaoChannelMemberViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final SquareImageView avatarImage;
        private final TextView nameText;
        private final ImageView aiIcon;

        public DaoChannelMemberViewHolder() {
            super(R.layout.item_dao_channel_member);
            avatarImage = findViewById(R.id.sqiv_img);
            nameText = findViewById(R.id.tv_name);
            aiIcon = findViewById(R.id.iv_ai);
        }

        /**
         * Both branches set the name text and the marker's visibility because holders are reused.
         * A holder coming from a type 1 row would otherwise keep an empty name, and one coming
         * from a bot row would keep the marker showing.
         */
        @Override
        public void onBindView(int position, Object object) {
            // 类型为 1 时显示"添加"按钮
            ImageLoader.with(getContext()).load(getItem(position).getType() == 1 ? R.mipmap.icon_dao_friend_add : getItem(position).getUser_avatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_400))))
                    .into(avatarImage);
            if (getItem(position).getType() == 1) {
                nameText.setText("");
                aiIcon.setVisibility(View.GONE);
            } else {
                nameText.setText(getItem(position).getNickname());
                aiIcon.setVisibility(getItem(position).isIs_bot() ? View.VISIBLE : View.GONE);
            }
        }
    }
}

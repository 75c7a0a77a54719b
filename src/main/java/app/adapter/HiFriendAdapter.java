/*
 * Shows contacts with a rounded avatar, a name, a description line, an optional selection icon and
 * an AI badge. The constructor's type chooses which name field is shown and whether the selection
 * icon appears. Every view's state is set on each bind, so recycled rows carry nothing over.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiSubscriptionBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class HiFriendAdapter extends BaseListAdapter<AiSubscriptionBean> {

    private final int type;
    public HiFriendAdapter(@NonNull Context context,final int type) {
        super(context);
        this.type = type;
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HiFriendHolder();
    }

    public final class HiFriendHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView talkView;
        private final ImageView selectView;

        private final ImageView aiView;

        public HiFriendHolder() {
            super(R.layout.item_hi_friend);
            avatarView = findViewById(R.id.iv_avatar);
            nameView = findViewById(R.id.tv_name);
            talkView = findViewById(R.id.tv_talk);
            selectView = findViewById(R.id.iv_select);
            aiView = findViewById(R.id.iv_ai);
            // Hidden until bind decides, so rows of types other than 3 and 4 never show the icon.
            selectView.setVisibility(View.GONE);
        }

        @Override
        public void onBindView(int position,Object obj) {
            // Types 2 and 3 show the nickname; every other type shows the name.
            nameView.setText(type!=2&&type!=3? getItem(position).getName():getItem(position).getNickname());
            // Center-crops the avatar and rounds its corners with a dp_80 radius; the default
            // avatar image is shown while loading and when loading fails.
            ImageLoader.with(getContext())
                    .load(getItem(position).getAvatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new com.bumptech.glide.load.MultiTransformation<>( new com.bumptech.glide.load.resource.bitmap.CenterCrop(),new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) (getResources().getDimension(com.hjq.base.R.dimen.dp_80)))))
                    .into(avatarView);

            String describe = getItem(position).getDescribe();
            talkView.setText(describe);

            // Only types 3 and 4 show the icon, picking the selected or normal image from the
            // item's select flag.
            if (type == 3 || type == 4) {
                selectView.setVisibility(View.VISIBLE);
                selectView.setImageResource(getItem(position).isSelect()
                        ? R.mipmap.icon_ydata_select : R.mipmap.icon_ydata_normal);
            } else {
                selectView.setVisibility(View.GONE);
            }


            // 是否是Ai机器人
            if(getItem(position).isIs_bot()){
                aiView.setVisibility(View.VISIBLE);
            }
            else {
                // Hidden explicitly so a holder reused from a bot row does not keep the badge.
                aiView.setVisibility(View.GONE);
            }

        }
    }


}

/*
 * Shows a list of AI subscriptions, one row per AiSubscriptionBean, with an avatar, a name and a
 * short text. The mode passed to the constructor picks which bean fields fill the name and text,
 * and whether the AI marker is shown. Each row holder reads the mode through the static getMode
 * accessor.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiSubscriptionBean;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : AI 好友 Adapter
 */
public class AiFriendAdapter extends BaseListAdapter<AiSubscriptionBean> {

    /**
     * Set once in the constructor and never changed, so every row of one adapter uses the same
     * field choice. Mode 0 selects nickname and describe. Any other value selects name and descri.
     */
    private final int mode;

    public AiFriendAdapter(@NonNull Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiFriendViewHolder();
    }

    public final class AiFriendViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView talkView;

        public AiFriendViewHolder() {
            super(R.layout.item_hi_friend);

            ImageView aiView = findViewById(R.id.iv_ai);
            avatarView = findViewById(R.id.iv_avatar);
            nameView = findViewById(R.id.tv_name);
            talkView = findViewById(R.id.tv_talk);

            // This runs once per holder, not per bind. That works only because mode is final. For
            // example, mode 1 shows iv_ai on every row, and mode 0 or 2 hides it.
            aiView.setVisibility(getMode(AiFriendAdapter.this) == 1
                    ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onBindView(int position, Object data) {
            // The name and the text are chosen by the same mode test. For example, mode 0 shows
            // getNickname with getDescribe, and mode 1 shows getName with getDescri.
            nameView.setText(getMode(AiFriendAdapter.this) == 0
                    ? getItem(position).getNickname() : getItem(position).getName());

            // The placeholder and error both use the default avatar. The image goes through CenterCrop
            // and then a dp_80 RoundedCorners.
            ImageLoader.with(getContext())
                    .load(getItem(position).getAvatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources()
                                    .getDimension(com.hjq.base.R.dimen.dp_80))))
                    .into(avatarView);
            talkView.setText(getMode(AiFriendAdapter.this) == 0
                    ? getItem(position).getDescribe() : getItem(position).getDescri());
        }
    }

    /**
     * Static accessor so the inner holder can read the private mode through its enclosing adapter
     * instance.
     */
    public static int getMode(AiFriendAdapter adapter) {
        return adapter.mode;
    }
}

/*
 * Lists DaoMemberBean entries using two row layouts, chosen item by item. getItemViewType returns
 * each bean's own view type. onCreateViewHolder maps type 1 to the item_dao_command row and every
 * other value to the item_at_member row. Each holder's onBindView then reads the bean at its
 * position. Both rows load the avatar center-cropped with dp_80 corners.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoMemberBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

public class DaoMemberAdapter3 extends BaseListAdapter<DaoMemberBean> {

    public DaoMemberAdapter3(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 selects the command row. Any other value, including 0 or an unexpected
        // number, falls through to AtMemberHolder, so an unknown type still renders instead of
        // failing.
        if (viewType == 1) {
            return new MemberCommandHolder();
        }
        return new AtMemberHolder();
    }

    /**
     * The layout is decided by the list data itself. RecyclerView passes this value back as
     * viewType when it needs a new holder.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    public final class MemberCommandHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView image;
        private final TextView nameText;
        private final TextView subtitleText;
        private final TextView platformText;

        public MemberCommandHolder() {
            super(R.layout.item_dao_command);
            image = findViewById(R.id.iv_pic);
            nameText = findViewById(R.id.tv_name);
            subtitleText = findViewById(R.id.tv_subtitle);
            platformText = findViewById(R.id.tv_platform);
        }

        /**
         * The remark fills the subtitle and user_name fills the platform field, next to the avatar
         * and name.
         */
        @Override
        public void onBindView(int position, Object data) {
            // The dp_80 radius is converted to pixels by getDimension and truncated to an int
            // before it is passed to RoundedCorners.
            ImageLoader.with(getContext())
                    .load(getItem(position).getAvatar())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                    .into(image);
            nameText.setText(getItem(position).getName());
            subtitleText.setText(getItem(position).getRemark());
            platformText.setText(getItem(position).getUser_name());
        }
    }

    public final class AtMemberHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView image;
        private final TextView nameText;

        public AtMemberHolder() {
            super(R.layout.item_at_member);
            image = findViewById(R.id.iv_pic);
            nameText = findViewById(R.id.tv_name);

        }

        /**
         * In this row the label comes from getUser_nickname, while the command row uses getName.
         */
        @Override
        public void onBindView(int position, Object data) {
            nameText.setText(getItem(position).getUser_nickname());
            ImageLoader.with(getContext())
                    .load(getItem(position).getAvatar())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80))))
                    .into(image);
        }
    }
}

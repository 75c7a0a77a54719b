/*
 * Fills member rows from the item_member_list layout with an avatar, a display name, an optional
 * badge icon and an optional coloured identity tag, all taken from a DaoMemberBean. The holder
 * hides the layout's iv_more button once when it is created and caches the other four views in
 * final fields. Each onBindView call sets the content or visibility of those views from
 * getItem(position), so a recycled row shows nothing from the member it held before.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoMemberBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

public class DaoMemberAdapter2 extends BaseListAdapter<DaoMemberBean> {

    public DaoMemberAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DaoMemberViewHolder();
    }

    public final class DaoMemberViewHolder extends BaseViewHolder {

        private final ImageView avatarView;
        private final TextView nameView;
        private final ImageView aiView;
        private final ShapeTextView teamView;

        /**
         * Hiding iv_more in the constructor rather than in onBindView is enough because nothing in
         * this adapter makes it visible again.
         */
        public DaoMemberViewHolder() {
            super(R.layout.item_member_list);
            // 隐藏更多按钮
            findViewById(R.id.iv_more).setVisibility(View.GONE);
            avatarView = findViewById(R.id.piv_pic);
            nameView = findViewById(R.id.tv_name);
            aiView = findViewById(R.id.iv_ai);
            teamView = findViewById(R.id.stv_together_creater);
        }


        @Override
        public void onBindView(int position, Object data) {
            // Placeholder and error both use the default avatar, so a missing or broken avatar
            // looks the same as one still loading; the dp_80 corner radius is applied after the
            // center crop.
            ImageLoader.with(getContext()).load(getItem(position).getAvatar())
                    .placeholder(R.drawable.icon_default_avator)//加载中占位
                    .error(R.drawable.icon_default_avator)//错误占位
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80)))).into(avatarView);
            // The display name prefers user_nickname and falls back to user_name when
            // AppUtils.isEmptyString reports the nickname as empty.
            nameView.setText(AppUtils.isEmptyString(getItem(position).getUser_nickname()) ?
                    getItem(position).getUser_name() :
                    getItem(position).getUser_nickname());
            String user_identity = getItem(position).getUser_identity();

            aiView.setVisibility(getItem(position).isIs_yuan() ? View.VISIBLE : View.GONE);
            // The tag needs both an identity text and a colour string; if either is empty it is
            // hidden. The rgb value goes straight to Color.parseColor, which reads forms such as
            // #RRGGBB or #AARRGGBB and throws IllegalArgumentException on anything it cannot
            // parse.
            if (AppUtils.isEmptyString(user_identity) || AppUtils.isEmptyString(getItem(position).getRgb())) {
                teamView.setVisibility(View.GONE);
            } else {
                teamView.setVisibility(View.VISIBLE);
                // The solid colour is set on the shape builder and only takes effect once
                // intoBackground rebuilds the view's background.
                teamView.getShapeDrawableBuilder().setSolidColor(Color.parseColor(getItem(position).getRgb())).intoBackground();
                teamView.setText(user_identity);
            }
        }
    }
}

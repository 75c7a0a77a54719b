/*
 * Renders DaoRefinedBean highlight messages in item_refined_chat. Each bind fills the time and
 * content synchronously. It then calls loadSender, which resets the sender views and asks the
 * EMClient user info manager for that sender's nickname, avatar and extension data. The answer
 * arrives through a callback and is posted to the view's queue. applySender uses it only if the
 * name view's tag still holds that uid.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoMemberBean;
import com.ixrovio.metastar.bean.DaoRefinedBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.gson.factory.GsonFactory;

/**
 * 频道精华消息：发送者头像和昵称（从聊天服务取用户信息，AI 元人的头像 tag 为 "isYuan"）、时间，
 * 以及内容区 srl_content：type 1 图片，type 2 链接文字，其它为文字。
 */
public class RefinedChatAdapter extends BaseListAdapter<DaoRefinedBean> {

    public RefinedChatAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RefinedViewHolder();
    }

    public final class RefinedViewHolder extends BaseViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final ShapeRelativeLayout contentLayout;
        private final TextView contentView;
        private final ImageView imageView;

        public RefinedViewHolder() {
            super(R.layout.item_refined_chat);
            avatarView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
            contentLayout = findViewById(R.id.srl_content);
            contentView = findViewById(R.id.tv_content);
            imageView = findViewById(R.id.iv_content);
        }

        @Override
        public void onBindView(int position, Object data) {
            DaoRefinedBean bean = getItem(position);
            // msgTime is treated as milliseconds since the epoch, which is what Date(long)
            // expects, and is formatted in the default locale. A new formatter is built on each
            // bind.
            timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(bean.getMsgTime())));
            // Type 1 shows only the image view. Any other type hides the image and shows text,
            // coloured color_36DEFF for type 2 and white otherwise.
            if (bean.getType() == 1) {
                imageView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                ImageLoader.with(getContext()).load(bean.getImgUrl())
                        .placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic)
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                        .into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(bean.getContentText());
                contentView.setTextColor(bean.getType() == 2 ? getResources().getColor(R.color.color_36DEFF)
                        : getResources().getColor(com.hjq.base.R.color.white));
            }
            loadSender(bean.getUid());
        }

        /**
         * The row shows the uid and the default avatar until the chat service answers. The answer
         * is applied only if the row still shows the same sender.
         */
        private void loadSender(String uid) {
            // The uid stands in as both name and tag until the lookup returns. The avatar tag is
            // also cleared, and any pending Glide load on the avatar is cancelled, so a previous
            // sender's picture cannot arrive late into this row.
            nameView.setText(uid);
            nameView.setTag(uid);
            avatarView.setTag("");
            Glide.with(avatarView).clear(avatarView);
            avatarView.setImageResource(R.drawable.icon_default_avator);
            // An empty uid stops here, leaving the uid text and the default avatar with no lookup.
            if (AppUtils.isEmptyString(uid)) {
                return;
            }
            // Only the nickname, the avatar URL and the ext field are requested, for this single
            // uid.
            EMUserInfo.EMUserInfoType[] attrs = {EMUserInfo.EMUserInfoType.NICKNAME,
                    EMUserInfo.EMUserInfoType.AVATAR_URL, EMUserInfo.EMUserInfoType.EXT};
            EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(new String[]{uid}, attrs,
                    new EMValueCallBack<Map<String, EMUserInfo>>() {
                        @Override
                        public void onSuccess(Map<String, EMUserInfo> infos) {
                            // A null map, or a map with no entry for this uid, leaves the
                            // placeholder state untouched.
                            EMUserInfo info = infos == null ? null : infos.get(uid);
                            if (info != null) {
                                // The update is posted to the view's message queue, so the views
                                // are touched on the UI thread whatever thread delivers the
                                // callback.
                                nameView.post(() -> applySender(uid, info));
                            }
                        }

                        // Errors are ignored, and the row keeps the uid and the default avatar.
                        @Override
                        public void onError(int error, String errorMsg) {
                        }
                    });
        }

        private void applySender(String uid, EMUserInfo info) {
            // By the time the posted update runs, the holder may have been rebound to another
            // message. A tag that no longer equals this uid marks the answer as stale, and it is
            // dropped.
            if (!uid.equals(nameView.getTag())) {
                return;
            }
            // Each field replaces the placeholder only when it is non-empty, so a user without a
            // nickname still shows the uid.
            if (!AppUtils.isEmptyString(info.getNickname())) {
                nameView.setText(info.getNickname());
            }
            if (!AppUtils.isEmptyString(info.getAvatarUrl())) {
                ImageLoader.with(getContext()).load(info.getAvatarUrl())
                        .error(R.drawable.icon_default_avator)
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                        .into(avatarView);
            }
            // The ext string is parsed as DaoMemberBean JSON. The avatar tag becomes "isYuan" only
            // when that member reports is_yuan; otherwise it is reset to empty.
            DaoMemberBean member = AppUtils.isEmptyString(info.getExt()) ? null
                    : GsonFactory.getSingletonGson().fromJson(info.getExt(), DaoMemberBean.class);
            avatarView.setTag(member != null && member.isIs_yuan() ? "isYuan" : "");
        }
    }
}

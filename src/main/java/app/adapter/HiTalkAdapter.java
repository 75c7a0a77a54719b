package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.DaoMemberBean;
import com.ixrovio.metastar.bean.HiTalkBean;
import com.ixrovio.metastar.bean.HiUserBean;
import com.ixrovio.metastar.ui.activity.MainActivity;

import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.util.SpanUtils;

/**
 * Conversation list adapter. Each row shows the last message preview, time, unread badge and the
 * peer's name and avatar. Peer details come from the local HiUserBean table when a row exists,
 * otherwise from the chat server.
 */
public class HiTalkAdapter extends BaseListAdapter<HiTalkBean> {

    /**
     * When non-empty, unread badges are shown only for rows whose last message was sent from this
     * id. When empty, every row with unread messages shows its badge.
     */
    private String conversationId;
    private List<AiSubscriptionBean> subscriptions;

    public HiTalkAdapter(@androidx.annotation.NonNull Context context) {
        super(context);
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Read by findFriendNickname. A matching entry's nickname takes precedence over the server
     * nickname on the fetch path.
     */
    public void setSubscriptions(List<AiSubscriptionBean> subscriptions) {
        this.subscriptions = subscriptions;
    }

    @androidx.annotation.NonNull
    @Override
    public com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return new HiTalkViewHolder();
    }

    public final class HiTalkViewHolder extends com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final RelativeLayout contentLayout;
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView talkView;
        private final TextView timeView;
        private final ImageView aiView;
        private final ShapeTextView countView;
        private final TextView topView;

        public HiTalkViewHolder() {
            super(R.layout.item_hi_talk);
            contentLayout = findViewById(R.id.rl_content);
            avatarView = findViewById(R.id.iv_avatar);
            nameView = findViewById(R.id.tv_name);
            talkView = findViewById(R.id.tv_talk);
            timeView = findViewById(R.id.tv_time);
            aiView = findViewById(R.id.iv_ai);
            countView = findViewById(R.id.stv_count);
            topView = findViewById(R.id.tv_top);
        }

        @Override
        public void onBindView(int position, Object data) {
            // Rows without a bean or without a conversation are skipped before any view is
            // touched.
            HiTalkBean bean = getItem(position);
            if (bean == null) {
                return;
            }
            if (bean.getConversation() == null) {
                return;
            }
            // Background colour and pin label both follow isTop, so pinned rows get color_100D20
            // and the cancel-pin text.
            contentLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(bean.isTop() ? getContext() : getContext(), bean.isTop() ? R.color.color_100D20 : R.color.color_161324));
            topView.setText(bean.isTop() ? R.string.channel_details_top_cancel : R.string.channel_details_top);
            // The last message supplies both the timestamp and the preview text.
            EMMessage message = bean.getConversation().getLastMessage();
            timeView.setText(DateUtils2.formatMonthDayTime(message.getMsgTime()));
            EMMessageBody body = message.getBody();
            // Text bodies go through SpanUtils and are set as SPANNABLE so their spans survive.
            // Media bodies show a fixed tag instead of content.
            if (body instanceof EMTextMessageBody) {
                EMTextMessageBody textBody = (EMTextMessageBody) body;
                Spannable spanned = SpanUtils.toSpannable(getContext(), textBody.getMessage());
                talkView.setText(spanned, TextView.BufferType.SPANNABLE);
            } else if (body instanceof EMImageMessageBody) {
                talkView.setText("[图片]");
            } else if (body instanceof EMVideoMessageBody) {
                talkView.setText("[视频]");
            } else if (body instanceof EMVoiceMessageBody) {
                talkView.setText("[语音]");
            } else if (body instanceof EMCustomMessageBody) {
                if (AppUtils.getMessageViewType(message) == 16) {
                    talkView.setText("[收到礼物]");
                } else if (AppUtils.getMessageViewType(message) == 16) {
                    talkView.setText("[送出礼物]");
                } else {
                    talkView.setText("[自定义消息]");
                }
            }
            // With a conversationId filter, a row whose last message came from another sender
            // returns here. Its badge, name, avatar and listener are then left unbound.
            if (bean.getConversation().getUnreadMsgCount() > 0) {
                if (AppUtils.isEmptyString(conversationId)) {
                    //默认加载所有
                } else if (message.getFrom().equals(conversationId)) {
                    //加载当前会话
                } else {
                    return;
                }
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(bean.getConversation().getUnreadMsgCount()));
            } else {
                countView.setVisibility(View.GONE);
            }
            // The conversation id doubles as the user id for the profile lookup.
            loadUserInfo(avatarView, nameView, aiView, bean.getConversation().conversationId(), bean);

            //添加消息接收监听
            EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {

                @Override
                public void onMessageReceived(List<EMMessage> list) {
                    // Only a MainActivity host reacts, and empty batches are ignored.
                    if (!((Activity) getContext() instanceof MainActivity) || AppUtils.isEmptyList(list)) {
                        return;
                    }
                    for (EMMessage message : list) {
                        if (AppUtils.isEmptyString(message.getFrom())) {
                            continue;
                        }
                        // The row refreshes when a sender matches this row's conversation id.
                        // notifyItemChanged is posted to the UI thread because adapter
                        // notifications must run there. The position is the one captured at bind
                        // time.
                        if (message.getFrom().equals(bean.getConversation().conversationId())) {
                            PictureThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyItemChanged(position);
                                }
                            });
                        }
                    }

                }
            });
        }
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo(ImageView avatarView, TextView nameView, ImageView aiView, String dateId, HiTalkBean bean) {
        // Remember which lookup this row belongs to, since holders are reused while scrolling.
        avatarView.setTag(R.id.iv_avatar, dateId);
        //获取本地DB数据,获取用户信息信息
        List<HiUserBean> hiUserBeanList = LitePal.where("chatId=?", dateId).find(HiUserBean.class);
        // Only the first cached row for the chatId is used. A cached row means no network call is
        // made for this peer.
        if (!AppUtils.isEmptyList(hiUserBeanList) && hiUserBeanList.get(0) != null) {
            HiUserBean userBean = hiUserBeanList.get(0);
            // An empty cached name falls back to the id itself.
            String name = !AppUtils.isEmptyString(userBean.getName()) ? userBean.getName() : dateId;
            bean.setName(name);
            nameView.setText(name);
            if (!AppUtils.isEmptyString(userBean.getAvatar())) {
                bean.setIcon(userBean.getAvatar());
                ImageLoader.with(AppApplication.getInstance())
                        .load(userBean.getAvatar())
                        .placeholder(R.drawable.icon_default_avator)
                        .error(R.drawable.icon_default_avator)
                        .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                        .into(avatarView);
            } else {
                // An empty string rather than a stale value, so the bean matches the default
                // avatar being shown.
                bean.setIcon("");
                ImageLoader.with(AppApplication.getInstance())
                        .load(R.drawable.icon_default_avator)
                        .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                        .into(avatarView);
            }
            // isYuan is stored as an int. Only 1 shows the AI badge, and any other value hides it.
            aiView.setVisibility(userBean.getIsYuan() == 1 ? View.VISIBLE : View.GONE);
            bean.setIs_yuan(userBean.getIsYuan() == 1);
            if (!AppUtils.isEmptyString(userBean.getQuestion())) {
                // The cached question is a serialized list of strings, written that way on the
                // fetch path, and is parsed back here. An empty value clears it to null.
                bean.setQuestion(com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(userBean.getQuestion(), new com.google.gson.reflect.TypeToken<List<String>>() {
                }.getType()));
            } else {
                bean.setQuestion(null);
            }
            bean.setChat_background_img(!AppUtils.isEmptyString(userBean.getChat_background_img()) ? userBean.getChat_background_img() : "");
        } else {
            //获取服务信息
            //EMUserInfoType.EXT 个人信息--扩展字段
            EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(
                    new String[]{dateId},
                    new EMUserInfo.EMUserInfoType[]{
                            EMUserInfo.EMUserInfoType.NICKNAME,
                            EMUserInfo.EMUserInfoType.AVATAR_URL,
                            EMUserInfo.EMUserInfoType.EXT},
                    new EMValueCallBack<Map<String, EMUserInfo>>() {
                        @Override
                        public void onSuccess(Map<String, EMUserInfo> infos) {
                            // Views and the bean are touched only inside the UI-thread runnable.
                            PictureThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A late answer for a row since rebound to another chat leaves its views alone.
                                    boolean shown = avatarView.getTag(R.id.iv_avatar) == dateId;
                                    // A new cache row is built while binding and saved at the end,
                                    // so later binds read from the DB.
                                    HiUserBean userBean = new HiUserBean();
                                    userBean.setChatId(dateId);
                                    EMUserInfo info = infos.get(dateId);
                                    // Name precedence is subscription nickname, then server
                                    // nickname, then the id. For example, with no subscription
                                    // match and an empty server nickname, the id is shown and
                                    // cached as the name.
                                    String name = findFriendNickname(dateId);
                                    if (AppUtils.isEmptyString(name)) {
                                        if (info != null && !AppUtils.isEmptyString(info.getNickname())) {
                                            name = info.getNickname();
                                        } else {
                                            name = dateId;
                                        }
                                    }
                                    bean.setName(name);
                                    if (shown) nameView.setText(name);
                                    userBean.setName(name);
                                    if (info != null && !AppUtils.isEmptyString(info.getAvatarUrl())) {
                                        bean.setIcon(info.getAvatarUrl());
                                        if (shown) ImageLoader.with(AppApplication.getInstance())
                                                .load(info.getAvatarUrl())
                                                .placeholder(R.drawable.icon_default_avator)
                                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                                                .error(R.drawable.icon_default_avator)
                                                .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                                                .into(avatarView);
                                        // The avatar is cached only when the server returned one.
                                        // Otherwise the cached row has no avatar, and the cache
                                        // path shows the default.
                                        userBean.setAvatar(info.getAvatarUrl());
                                    } else {
                                        bean.setIcon("");
                                        if (shown) ImageLoader.with(AppApplication.getInstance())
                                                .load(R.drawable.icon_default_avator)
                                                .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                                                .into(avatarView);
                                    }
                                    // EXT is parsed into DaoMemberBean. is_yuan is cached as 1 or
                                    // 0, and questions are re-serialized to a string, or stored as
                                    // "" when there are none.
                                    if (info != null && !AppUtils.isEmptyString(info.getExt())) {
                                        DaoMemberBean daoMemberBean = com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(info.getExt(), DaoMemberBean.class);
                                        if (shown) aiView.setVisibility(daoMemberBean != null && daoMemberBean.isIs_yuan() ? View.VISIBLE : View.GONE);
                                        bean.setIs_yuan(daoMemberBean != null && daoMemberBean.isIs_yuan());
                                        userBean.setIsYuan(daoMemberBean != null && daoMemberBean.isIs_yuan() ? 1 : 0);
                                        bean.setQuestion(daoMemberBean != null && !AppUtils.isEmptyList(daoMemberBean.getQuestion()) ? daoMemberBean.getQuestion() : null);
                                        userBean.setQuestion(daoMemberBean != null && !AppUtils.isEmptyList(daoMemberBean.getQuestion()) ? com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(daoMemberBean.getQuestion()) : "");
                                        bean.setChat_background_img(daoMemberBean != null && !AppUtils.isEmptyString(daoMemberBean.getChat_background_img()) ? daoMemberBean.getChat_background_img() : "");
                                        userBean.setChat_background_img(daoMemberBean != null && !AppUtils.isEmptyString(daoMemberBean.getChat_background_img()) ? daoMemberBean.getChat_background_img() : "");
                                    } else {
                                        if (shown) aiView.setVisibility(View.GONE);
                                        bean.setIs_yuan(false);
                                    }
                                    // Saved even when info was null, so a peer without a profile
                                    // is not fetched again.
                                    userBean.save();
                                }
                            });
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                            // On failure nothing is cached, so the next bind retries the fetch.
                            // The row falls back to the id and the default avatar.
                            PictureThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A late answer for a row since rebound to another chat leaves its views alone.
                                    boolean shown = avatarView.getTag(R.id.iv_avatar) == dateId;
                                    if (shown) aiView.setVisibility(View.GONE);
                                    bean.setIs_yuan(false);
                                    bean.setName(dateId);
                                    bean.setIcon("");
                                    if (shown) nameView.setText(dateId);
                                    if (shown) ImageLoader.with(AppApplication.getInstance())
                                            .load(R.drawable.icon_default_avator)
                                            .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                                            .into(avatarView);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Returns the nickname of the first subscription whose friend_id matches friendId when both
     * are compared as strings. Returns "" when the list is empty or has no match.
     */
    private String findFriendNickname(String friendId) {
        String nickname = "";
        if (!AppUtils.isEmptyList(subscriptions)) {
            for (AiSubscriptionBean bea : subscriptions) {
                if (friendId.equals(String.valueOf(bea.getFriend_id()))) {
                    nickname = bea.getNickname();
                    break;
                }
            }
        }
        return nickname;
    }
}

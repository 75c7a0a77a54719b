/*
 * Shows the message list, where each MessageBean row is either a chat entry (type 1) or a
 * notification. For a chat entry, the row holder calls the static bindLastMessage and bindUserInfo
 * wrappers. These fill in the newest stored message of the conversation named by the bean's user
 * id, and request that user's nickname and avatar from the Hyphenate user-info service. The
 * user-info result arrives later through a UserInfoCallback, which is given the adapter, the bean
 * and the two views. Notification rows are filled straight from the bean's own fields.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.chat.EMVideoMessageBody;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.MessageBean;

import java.util.List;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.util.SpanUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 消息适配器
 */
public class MessageAdapter extends BaseListAdapter<MessageBean> {

    public MessageAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder();
    }


    /**
     * Requests exactly two attributes, nickname and avatar URL, for the single id touserName.
     * Nothing is written to the views here; the UserInfoCallback receives the result and carries
     * the views and bean it must update.
     */
    private void loadUserInfo(ImageView avatarView, TextView nameView, String touserName, MessageBean message) {

        EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(new String[]{touserName}, new EMUserInfo.EMUserInfoType[]{EMUserInfo.EMUserInfoType.NICKNAME, EMUserInfo.EMUserInfoType.AVATAR_URL}, new UserInfoCallback(this,touserName,message,nameView,avatarView));

    }

    /**
     * Fills the preview and time of a conversation from the local chat store, asking for a single
     * message and showing the first element of the result.
     */
    private void loadLastMessage(String userName,TextView messageView,TextView timeView){
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        if(conversation != null){
            List<EMMessage> messages = conversation.loadMoreMsgFromDB("",1);
            if(!AppUtils.isEmptyList(messages)){
                EMMessage eMMessage =  messages.get(0);
                timeView.setText(DateUtils2.formatMonthDayTime(eMMessage.getMsgTime()));
                EMMessageBody body = eMMessage.getBody();
                // Only text bodies are shown as their content, passed through SpanUtils and set as
                // SPANNABLE. Image and video bodies become fixed placeholders, and any other body
                // type gives an empty preview.
                if (body instanceof EMTextMessageBody) {
                    EMTextMessageBody textMessage = (EMTextMessageBody) body;
                    messageView.setText(SpanUtils.buildSpannable(getContext(), textMessage.getMessage()), TextView.BufferType.SPANNABLE);
                } else if (body instanceof EMImageMessageBody) {
                    messageView.setText("[图片]");
                } else if (body instanceof EMVideoMessageBody) {
                    messageView.setText("[视频]");
                } else {
                    messageView.setText("");
                }
            }else {
                // Both views are cleared when there is no message or no conversation, because
                // holders are reused and a previous row's preview would otherwise remain.
                messageView.setText("");
                timeView.setText("");
            }
        }else {
            messageView.setText("");
            timeView.setText("");
        }
    }

    /**
     * One holder may be rebound to rows of either type, so each branch of onBindView sets every
     * size, visibility and background it relies on.
     */
    public final class MessageViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final RelativeLayout contentLayout;
        private final ImageView avatarView;
        private final ImageView picView;
        private final TextView nameView;
        private final TextView messageView;
        private final TextView timeView;

        public MessageViewHolder() {
            super(R.layout.item_message);
            contentLayout = findViewById(R.id.rl_content);
            avatarView = findViewById(R.id.iv_avatar);
            picView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            messageView = findViewById(R.id.tv_message);
            timeView = findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position, Object item) {
            MessageBean bean = getItem(position);
            if (bean == null) {
                return;
            }
            // The avatar's layout params are edited in place and reapplied in both branches,
            // because a reused holder may still carry the other type's size.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();

            // Type 1 is the chat layout, with a 52dp avatar and a visible picture; any other type
            // value takes the notification layout.
            if(bean.getType() == 1){
                int size = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_52);
                params.width = params.height = size;
                avatarView.setLayoutParams(params);
                picView.setVisibility(View.VISIBLE);
                // 加载聊天图片
                ImageLoader.with(getContext()).load(bean.getPic()).placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_8)))).into(picView);

                // Both helpers key on the user id as a string, e.g. id 1024 becomes "1024", which
                // serves as both the conversation name and the user-info lookup key.
                bindLastMessage(MessageAdapter.this,String.valueOf(bean.getUserId()),messageView,timeView);
                bindUserInfo(MessageAdapter.this,avatarView,nameView,String.valueOf(bean.getUserId()),bean);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.color_161324));

            }else {
                // Notification rows use a 40dp avatar, hide the picture and show a fixed title
                // string.
                int size = (int) getResources().getDimension(com.hjq.base.R.dimen.dp_40);
                params.width = params.height = size;
                avatarView.setLayoutParams(params);
                picView.setVisibility(View.GONE);
                ImageLoader.with(getContext()).load(bean.getIcon()).into(avatarView);
                nameView.setText(getString(R.string.message_notification));
                messageView.setText(bean.getContent());
                timeView.setText(bean.getTime());
                contentLayout.setBackgroundColor(getResources().getColor(R.color.color_231E30));
            }
        }
    }

    /**
     * Static entry points that only forward to the private loaders, taking the adapter explicitly.
     */
    public static void bindLastMessage(MessageAdapter adapter,String touserName,TextView messageView,TextView timeView){
        adapter.loadLastMessage(touserName,messageView,timeView);
    }

    public static void bindUserInfo(MessageAdapter adapter,ImageView imageView, TextView textView,String touserName,MessageBean bean){
        adapter.loadUserInfo(imageView,textView,touserName,bean);
    }

}

/*
 * Shows chat messages as a list in which each row is either an outgoing bubble or an incoming
 * bubble, with the sender's avatar beside it. ChatViewHolder picks the side from the item's
 * direction, turns the text into a spannable through SpanUtils, and hands the matching avatar view
 * and user id to loadAvatar. loadAvatar asks the EMClient user-info manager for that user's
 * nickname, avatar URL and extension fields, then switches to the UI thread to draw either the
 * returned avatar or the default icon. Answers can arrive after the row has been rebound, so each
 * answer checks the view's tag before it touches the image.
 */
package app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.SpanUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.hjq.shape.view.ShapeTextView;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataTalkBean;

import java.util.Map;

public class ChatAdapter extends BaseListAdapter<YDataTalkBean> {
    public ChatAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses this one holder type and viewType is not consulted; the two bubble styles
        // share one layout, and bind toggles its halves.
        return new ChatViewHolder();
    }

    public final class ChatViewHolder extends BaseViewHolder {

        /**
         * The send half and the receive half both live in the one inflated layout, each with its
         * own avatar and message view; bind shows one half and hides the other.
         */
        private final RelativeLayout sendLayout;
        private final LinearLayout receiverLayout;
        private final ImageView receiverPic;
        private final ImageView sendPic;
        private final ShapeTextView receiverMessage;
        private final ShapeTextView sendMessage;

        public ChatViewHolder() {
            super(R.layout.item_dao_share_dialog);
            sendLayout = findViewById(R.id.rl_send);
            receiverLayout = findViewById(R.id.ll_receiver);
            receiverPic = findViewById(R.id.iv_receiver_pic);
            sendPic = findViewById(R.id.iv_send_pic);
            receiverMessage = findViewById(R.id.stv_receiver_message);
            sendMessage = findViewById(R.id.stv_send_message);
        }

        @Override
        public void bind(int position, Object itemData) {
            // The spannable is built once, before the branch, because both sides show the same
            // text; the row's data is read through getItem(position) rather than itemData.
            Spannable spannable = SpanUtils.createSpannable(getContext(),
                    getItem(position).getText());
            // Direction 0 selects the outgoing side, and any other value falls through to the
            // incoming side. Each branch sets both visibilities, so a reused holder never shows
            // both halves at once.
            if (getItem(position).getDirection() == 0) {
                receiverLayout.setVisibility(View.GONE);
                sendLayout.setVisibility(View.VISIBLE);
                sendMessage.setText(spannable, TextView.BufferType.SPANNABLE);
                loadAvatar(sendPic, getItem(position).getUserId());
            } else {
                receiverLayout.setVisibility(View.VISIBLE);
                sendLayout.setVisibility(View.GONE);
                receiverMessage.setText(spannable, TextView.BufferType.SPANNABLE);
                loadAvatar(receiverPic, getItem(position).getUserId());
            }
        }
    }

    /**
     * Starts an asynchronous user-info lookup for one user and draws the avatar into avatarView
     * when the answer or an error comes back. The callback may run after the holder has been
     * rebound to another row, which is why the view is tagged with userId first and the tag is
     * checked again before drawing.
     */
    private void loadAvatar(ImageView avatarView, String userId) {
        String[] strings = new String[]{userId};
        // Remember which lookup this view belongs to, since holders are reused while scrolling.
        avatarView.setTag(R.id.iv_receiver_pic, userId);
        EMUserInfo.EMUserInfoType[] types = new EMUserInfo.EMUserInfoType[]{EMUserInfo.EMUserInfoType.NICKNAME,
                EMUserInfo.EMUserInfoType.AVATAR_URL, EMUserInfo.EMUserInfoType.EXT};
        // The lookup asks for three attributes of the single user in strings, but only the avatar
        // URL is used below.
        EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(strings, types, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {
                // The callback is not assumed to run on the main thread, so all view and image
                // work is posted to the UI thread.
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        // The stored tag is compared to this request's userId by reference. When a
                        // newer bind has tagged the view with another id, this stale answer is
                        // dropped instead of overwriting the newer avatar.
                        if (avatarView.getTag(R.id.iv_receiver_pic) != userId) {
                            return;
                        }
                        EMUserInfo currentUser = value.get(userId);
                        // A user missing from the result map, or one with a null or empty avatar
                        // URL, gets the default icon in the else branch. A URL that fails to load
                        // also falls back to the default through error().
                        if (currentUser != null && (currentUser.getAvatarUrl() != null) && (currentUser.getAvatarUrl().length() > 0)) {
                            // The image is center-cropped first and then given rounded corners
                            // with a dp_80 radius, so it fills the view before its corners are
                            // cut.
                            ImageLoader.with(getContext()).load(currentUser.getAvatarUrl()).error(R.drawable.icon_default_avator)
                                    .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80)))).into(avatarView);
                        } else {
                            ImageLoader.with(getContext())
                                    .load(R.drawable.icon_default_avator)
                                    .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100)))).into(avatarView);
                        }
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                // On failure the row still gets the default avatar, again only if the view has not
                // been rebound in the meantime.
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        if (avatarView.getTag(R.id.iv_receiver_pic) != userId) {
                            return;
                        }
                        ImageLoader.with(getContext())
                                .load(R.drawable.icon_default_avator)
                                .transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100)))).into(avatarView);
                    }
                });
            }
        });
    }
}

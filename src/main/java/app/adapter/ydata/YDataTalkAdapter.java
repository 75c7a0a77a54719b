/*
 * Lists YDataTalkBean messages, each with its text rendered through SpanUtils, a formatted
 * timestamp, and the sender's nickname and avatar fetched from the EMClient user info manager. The
 * fetch is asynchronous, so bindUserInfo tags the name view with the user id at bind time and each
 * callback checks that tag before writing. This keeps late replies out of rows that have since
 * been rebound to another sender. The mode field only picks the message bubble colour, and only
 * when a holder is constructed.
 */
package app.adapter.ydata;

import android.content.Context;
import android.text.Spannable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.hjq.shape.view.ShapeTextView;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.bean.YDataTalkBean;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.util.SpanUtils;

import java.util.Map;
import java.util.Objects;

public class YDataTalkAdapter extends BaseListAdapter<YDataTalkBean> {

    /**
     * Defaults to 0; only mode 1 picks the color_161324 bubble, and every other value gets
     * color_231E30.
     */
    private int mode;

    public YDataTalkAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new YDataTalkHolder();
    }

    /**
     * Must be called before holders are created, because each holder reads the mode once in its
     * constructor and keeps that colour afterwards.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public final class YDataTalkHolder extends com.hjq.base.BaseAdapter<com.hjq.base.BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatarView = findViewById(R.id.iv_avatar);
        private final TextView nameView = findViewById(R.id.tv_name);
        private final TextView timeView = findViewById(R.id.tv_time);

        private final ShapeTextView messageView = findViewById(R.id.stv_message);

        public YDataTalkHolder() {
            super(R.layout.item_ydata_talk_cast);

            // Applied here instead of in onBindView, so the bubble colour is fixed for the
            // holder's lifetime and rebinding does not change it.
            if (mode == 1) {

                messageView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_161324)).intoBackground();
            }
            else {

                messageView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_231E30)).intoBackground();
            }

        }

        @Override
        public void onBindView(int position, Object payload) {

            Spannable builder = SpanUtils.getSpannable(getContext(), getItem(position).getText());
            // The SPANNABLE buffer type keeps the spans built by SpanUtils in the displayed text.
            messageView.setText(builder, TextView.BufferType.SPANNABLE);

            String timeStr = DateUtils2.formatTime(getItem(position).getTimeStamp());
            timeView.setText(timeStr);

            // Starts an asynchronous lookup on every bind; the name and avatar from the previous
            // item stay visible until a callback replaces them.
            bindUserInfo(avatarView, nameView, getItem(position).getUserId());
        }
    }

    /**
     * Fetches nickname, avatar URL and ext for one user and writes the result into the given views
     * on the UI thread. The tag set first is the guard that both callbacks check.
     */
    private void bindUserInfo(ImageView avatarView, TextView nameView, String userId) {

        // The tag key is the view's own id; rebinding the same view overwrites it, which is how a
        // stale callback detects that the row has moved on.
        nameView.setTag(R.id.tv_name, userId);
        String[] userIdArr = {userId};

        EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(
                userIdArr, new EMUserInfo.EMUserInfoType[]{EMUserInfo.EMUserInfoType.NICKNAME, EMUserInfo.EMUserInfoType.AVATAR_URL, EMUserInfo.EMUserInfoType.EXT}, new EMValueCallBack<Map<String, EMUserInfo>>() {

                    @Override
                    public void onSuccess(Map<String, EMUserInfo> map) {

                        PictureThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A mismatch means this view was rebound to another user after the
                                // request went out, so the result is dropped.
                                if (!Objects.equals(userId, nameView.getTag(R.id.tv_name))) {
                                    return;
                                }

                                EMUserInfo userInfo = map.get(userId);
                                // Missing user info or an empty nickname clears the name instead
                                // of leaving the previous row's text.
                                if (userInfo != null && !AppUtils.isEmptyString(userInfo.getNickname())) {
                                    nameView.setText(userInfo.getNickname());
                                }
                                else {
                                    nameView.setText("");
                                }

                                // A non-empty avatar URL is loaded with the default avatar as the
                                // error image, otherwise the default is loaded directly; both
                                // paths use the large dp_100 radius to round the avatar.
                                if (userInfo != null && userInfo.getAvatarUrl() != null && userInfo.getAvatarUrl().length() > 0) {

                                    ImageLoader.with(getContext()).load(userInfo.getAvatarUrl())
                                            .error(R.drawable.icon_default_avator)
                                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                                            .into(avatarView);
                                }
                                else {

                                    ImageLoader.with(getContext()).load(R.drawable.icon_default_avator)
                                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                                            .into(avatarView);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {

                        PictureThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (!Objects.equals(userId, nameView.getTag(R.id.tv_name))) {
                                    return;
                                }

                                // On failure the row shows an empty name and the default avatar,
                                // still behind the same tag check.
                                nameView.setText("");
                                ImageLoader.with(getContext()).load(R.drawable.icon_default_avator)
                                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))
                                        .into(avatarView);
                            }
                        });
                    }
                }
        );
    }
}

package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMUserInfo;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.util.Map;

/**
 * Receives user info for one chat row. Both outcomes touch views, so each is posted to the UI
 * thread rather than run on the calling thread.
 */
public class UserInfoCallback implements EMValueCallBack<Map<String, EMUserInfo>> {

    /**
     * The host supplies the remark lookup and the resources for corner sizes.
     */
    public final ChatAdapter2 host;
    public final String userId;
    public final TextView nameView;
    public final ImageView avatarView, yuanView;

    public UserInfoCallback(ChatAdapter2 host, String userId, TextView nameView,
                            ImageView avatarView, ImageView yuanView) {
        this.host = host;
        this.userId = userId;
        this.nameView = nameView;
        this.avatarView = avatarView;
        this.yuanView = yuanView;
    }

    @Override
    public void onSuccess(Map<String, EMUserInfo> infos) {
        PictureThreadUtils.runOnUiThread(new AvatarUpdateTask(this, infos));
    }

    @Override
    public void onError(int error, String errorMsg) {
        PictureThreadUtils.runOnUiThread(new AvatarErrorTask(this));
    }
}

/*
 * Receives user-info results for one user id and posts the view updates to the UI thread. The
 * constructor used decides which tasks run. A MessageAdapter row gets UserInfoSuccessTask or
 * UserInfoErrorTask, and a ChatAdapter2 row gets AvatarUpdateTask or AvatarErrorTask.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMUserInfo;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.bean.MessageBean;

import java.util.Map;

public class UserInfoCallback implements EMValueCallBack<Map<String, EMUserInfo>> {

    /**
     * These fields are public so the posted tasks can read them. The chat constructor leaves
     * adapter and message null. The message constructor leaves host and yuanView null.
     */
    public final ChatAdapter2 host;
    public final String userId;
    public final TextView nameView;
    public final ImageView avatarView, yuanView;

    /**
     * Set instead of host when a MessageAdapter row asks; the bean gets the name and icon too.
     */
    public final MessageAdapter adapter;
    public final MessageBean message;

    public UserInfoCallback(ChatAdapter2 host, String userId, TextView nameView,
                            ImageView avatarView, ImageView yuanView) {
        this.host = host;
        this.userId = userId;
        this.nameView = nameView;
        this.avatarView = avatarView;
        this.yuanView = yuanView;
        this.adapter = null;
        this.message = null;
    }

    public UserInfoCallback(MessageAdapter adapter, String userId, MessageBean message, TextView nameView, ImageView avatarView) {
        this.host = null;
        this.adapter = adapter;
        this.userId = userId;
        this.message = message;
        this.nameView = nameView;
        this.avatarView = avatarView;
        this.yuanView = null;
    }

    @Override
    public void onSuccess(Map<String, EMUserInfo> infos) {
        // A non-null adapter means the message constructor was used. Views are touched only inside
        // the posted task, never directly in this callback.
        PictureThreadUtils.runOnUiThread(adapter != null ? new UserInfoSuccessTask(this, infos) : new AvatarUpdateTask(this, infos));
    }

    @Override
    public void onError(int error, String errorMsg) {
        // A failure posts the matching fallback task. The error code and message are not passed
        // on.
        PictureThreadUtils.runOnUiThread(adapter != null ? new UserInfoErrorTask(this) : new AvatarErrorTask(this));
    }
}

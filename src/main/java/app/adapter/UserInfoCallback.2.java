package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMUserInfo;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.bean.MessageBean;

import java.util.Map;

/**
 * Receives the SDK's user-info lookup. It keeps the views and bean it must update, keyed by the
 * requested userId.
 */
public class UserInfoCallback implements EMValueCallBack<Map<String, EMUserInfo>> {


    public final MessageAdapter adapter;
    public final TextView nameView;
    public final ImageView avatarView;
    public final MessageBean message;
    public final String userId;

    public UserInfoCallback(MessageAdapter adapter, String userId, MessageBean message, TextView nameView, ImageView avatarView) {
        this.adapter = adapter;
        this.userId = userId;
        this.message = message;
        this.nameView = nameView;
        this.avatarView = avatarView;
    }


    /**
     * Work is posted to the main thread because both tasks change views.
     */
    @Override
    public void onSuccess(Map<String, EMUserInfo> userInfoMap) {
      PictureThreadUtils.runOnUiThread(new UserInfoSuccessTask(this,userInfoMap));
    }


    @Override
    public void onError(int i, String s) {
        PictureThreadUtils.runOnUiThread(new UserInfoErrorTask(this));
    }


}

/*
 * Applies a fetched user-info result to one row, reading the user id, target views, bean and
 * adapter from the UserInfoCallback it was given. Name and avatar are resolved separately, each
 * falling back to the user id or the default avatar when missing or empty. Both results are
 * written to the bean as well as to the views.
 */
package app.adapter;

import com.hyphenate.chat.EMUserInfo;
import com.ixrovio.metastar.app.AppApplication;

import java.util.Map;

import app.image.ImageLoader;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class UserInfoSuccessTask implements Runnable{

    private final UserInfoCallback callback;
    /**
     * Map from user id to EMUserInfo; run looks up only the callback's own user id, so a map
     * without that key leads to the fallback name and avatar.
     */
    private final Map userInfoMap;

    public UserInfoSuccessTask(UserInfoCallback callback, Map<String, EMUserInfo> userInfoMap) {
        this.callback = callback;
        this.userInfoMap = userInfoMap;
    }

    @Override
    public void run() {
        EMUserInfo info = (EMUserInfo)userInfoMap.get(callback.userId);
        String name;
        if (info != null && info.getNickName() != null && info.getNickName().length() > 0) {
            name = info.getNickname();
        } else {
            name = callback.userId;
        }

        callback.message.setName(name);
        callback.nameView.setText(name);

        // A fetched avatar gets 80dp corners and the default avatar as its error image; without a
        // URL the default avatar is loaded with 100dp corners, the same as the failure path.
        if (info != null && info.getAvatarUrl() != null && info.getAvatarUrl().length() > 0) {
            callback.message.setIcon(info.getAvatarUrl());
            ImageLoader.with(AppApplication.getInstance()).load(info.getAvatarUrl()).error(com.ixrovio.metastar.R.drawable.icon_default_avator).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) callback.adapter.getResources().getDimension(com.hjq.base.R.dimen.dp_80)))).into(callback.avatarView);
        } else {
            callback.message.setIcon("");
            ImageLoader.with(AppApplication.getInstance()).load(com.ixrovio.metastar.R.drawable.icon_default_avator).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) callback.adapter.getResources().getDimension(com.hjq.base.R.dimen.dp_100)))).into(callback.avatarView);
        }
    }

}

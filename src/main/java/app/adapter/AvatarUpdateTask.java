/*
 * Runs on the UI thread after a user-info request for a ChatAdapter2 row succeeds. It picks a
 * display name, loads the avatar or a default, and decodes the user's ext JSON to decide whether
 * to show the yuan marker. Its result is also stored in the avatar view's tag.
 */
package app.adapter;

import android.view.View;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.R;
import com.hyphenate.chat.EMUserInfo;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.DaoMemberBean;

import java.util.Map;

import app.image.ImageLoader;
import app.util.AppUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.gson.factory.GsonFactory;

public class AvatarUpdateTask implements Runnable {

    private final UserInfoCallback callback;
    /**
     * A raw Map keyed by user id. Its value is cast to EMUserInfo in run, and it may be null if
     * the id is absent.
     */
    private final Map infos;

    public AvatarUpdateTask(UserInfoCallback callback, Map infos) {
        this.callback = callback;
        this.infos = infos;
    }

    @Override
    public void run() {
        EMUserInfo userInfo = (EMUserInfo) infos.get(callback.userId);
        // A remark found by ChatAdapter2 always wins. Without one, a 10-character nickname such as
        // "ABCDEFGHIJ" shows as "ABCDEFGH...". If there is no nickname at all, the user id is
        // shown.
        String nameRemark = ChatAdapter2.findNickname(callback.host, callback.userId);
        // Without a remark, use the nickname (cut to 8 characters), else the user id
        callback.nameView.setText(AppUtils.isEmptyString(nameRemark) ? (userInfo != null
                && !AppUtils.isEmptyString(userInfo.getNickname()) ? (userInfo.getNickname()
                .length() > 8 ? userInfo.getNickname().substring(0, 8) + "..." : userInfo.getNickname()) :
                callback.userId) : nameRemark);
        // Only a non-empty avatar URL is loaded, with dp_80 corners and the default icon on error.
        // Otherwise the default icon is loaded directly with dp_100 corners.
        if (userInfo != null && userInfo.getAvatarUrl() != null && userInfo.getAvatarUrl().length() > 0) {
            ImageLoader.with(AppApplication.getInstance())
                    .load(userInfo.getAvatarUrl())
                    .error(com.ixrovio.metastar.R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) callback.host.getResources().getDimension(R.dimen.dp_80))))
                    .into(callback.avatarView);
        } else {
            ImageLoader.with(AppApplication.getInstance())
                    .load(com.ixrovio.metastar.R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) callback.host.getResources().getDimension(R.dimen.dp_100))))
                    .into(callback.avatarView);
        }

        // The ext string is parsed as DaoMemberBean JSON. Its is_yuan flag drives both the marker
        // visibility and the "isYuan" tag. A null parse result counts as not yuan.
        if (userInfo != null && !AppUtils.isEmptyString(userInfo.getExt())) {
            DaoMemberBean bean = GsonFactory.getSingletonGson().fromJson(userInfo.getExt(), DaoMemberBean.class);
            callback.yuanView.setVisibility(bean != null && bean.isIs_yuan() ? View.VISIBLE
                    : View.GONE);
            callback.avatarView.setTag(bean != null && bean.isIs_yuan() ? "isYuan" : "");
        } else {
            callback.yuanView.setVisibility(View.GONE);
            callback.avatarView.setTag("");
        }
    }
}

/*
 * Runs on the UI thread when a user-info request made for a ChatAdapter2 row fails. It falls back
 * to the raw user id as the name, hides the yuan marker and loads the default avatar with dp_100
 * rounded corners.
 */
package app.adapter;

import android.view.View;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.R;
import com.ixrovio.metastar.app.AppApplication;

import app.image.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class AvatarErrorTask implements Runnable {

    private final UserInfoCallback callback;

    public AvatarErrorTask(UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.yuanView.setVisibility(View.GONE);
        callback.nameView.setText(callback.userId);
        ImageLoader.with(AppApplication.getInstance())
                .load(com.ixrovio.metastar.R.drawable.icon_default_avator)
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners((int) callback.host.getResources().getDimension(R.dimen.dp_100))))
                .into(callback.avatarView);
        // An empty tag marks the avatar as not belonging to a yuan member, the same value
        // AvatarUpdateTask sets for that case.
        callback.avatarView.setTag("");
    }
}

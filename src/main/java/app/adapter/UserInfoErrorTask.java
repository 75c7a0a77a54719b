/*
 * Applies the fallback identity when a user-info lookup fails. The raw user id becomes both the
 * shown name and the bean's name, the bean's icon is cleared, and the default avatar is loaded
 * with 100dp rounded corners using the adapter's resources.
 */
package app.adapter;

import com.ixrovio.metastar.app.AppApplication;

import app.image.ImageLoader;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class UserInfoErrorTask implements Runnable {

    private final UserInfoCallback callback;

    public UserInfoErrorTask(UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.nameView.setText(callback.userId);
        callback.message.setName(callback.userId);
        callback.message.setIcon("");
        ImageLoader.with(AppApplication.getInstance()).load(com.ixrovio.metastar.R.drawable.icon_default_avator).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int)callback.adapter.getResources().getDimension(com.hjq.base.R.dimen.dp_100)))).into(callback.avatarView);
    }


}

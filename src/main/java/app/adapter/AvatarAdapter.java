/*
 * Shows a row of user avatars that overlap one another. Each bind loads the avatar, falling back
 * to a default drawable when the avatar string is empty. It then gives the item's root layout new
 * LinearLayout params, whose end margin depends on whether this is the last item. The negative
 * margin pulls the following avatar over the current one.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoUserBean;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

public class AvatarAdapter extends BaseListAdapter<DaoUserBean> {

    public AvatarAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AvatarHolder();
    }

    public final class AvatarHolder extends BaseViewHolder {
        private final RelativeLayout layout;
        private final ImageView avatar;

        public AvatarHolder() {
            super(R.layout.item_people_avator);
            layout = findViewById(R.id.rl_layout);
            avatar = findViewById(R.id.piv_avator);
        }

        @Override
        public void onBindView(int position, Object data) {
            // An empty avatar string loads the default drawable resource instead of a URL.
            // ARGB_8888 decoding keeps full colour and alpha, and the image is cropped before its
            // corners are rounded with dp_60.
            ImageLoader.with(getContext()).load(AppUtils.isEmptyString(getItem(position).getAvatar())?R.drawable.icon_default_avator : getItem(position).getAvatar()).placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic).format(DecodeFormat.PREFER_ARGB_8888).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_60)))).into(avatar);
            // Any exception while building or applying the params is printed and swallowed, and
            // the avatar loaded above stays in place.
            try {
                //头像依次重叠，最后一个不重叠
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (position == getItemCount() - 1){
                    params.setMarginEnd(0);
                }else{
                    // The -20 is in raw pixels, not dp, so the visible overlap changes with screen
                    // density. With 3 items, positions 0 and 1 get -20 and position 2 gets 0, so
                    // the row ends flush.
                    params.setMarginEnd(-20);
                }
                layout.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

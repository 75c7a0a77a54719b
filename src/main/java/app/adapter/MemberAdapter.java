/*
 * Lists muted members, each with an avatar, a nickname and a line naming the channel they are
 * muted in. The holder finds its views once. On each bind it writes the item's nickname, the
 * formatted channel line and the rounded avatar for the given position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoMemberBean;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.base.BaseListAdapter;
import app.image.ImageLoader;

public class MemberAdapter extends BaseListAdapter<DaoMemberBean> {
    public MemberAdapter(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberHolder();
    }

    public final class MemberHolder extends BaseViewHolder {
        private final ImageView picture;
        private final TextView nameText;
        private final TextView typeText;

        public MemberHolder() {
            super(R.layout.item_member_ban);
            picture = findViewById(R.id.iv_pic);
            // The remove text is only a local variable in the constructor. Its visibility is set
            // once and never touched again by binding.
            nameText = findViewById(R.id.tv_name); TextView tvRemove = findViewById(R.id.tv_remove);
            typeText = findViewById(R.id.tv_type);
            tvRemove.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBindView(int position, Object data){
            nameText.setText(getItem(position).getUser_nickname());
            // The member_list_mute_channel format string gets the channel name as its one
            // argument.
            typeText.setText(String.format(getString(R.string.member_list_mute_channel), getItem(position).getChannel_name()));
            // There is no placeholder or error drawable here. The image is centre-cropped and then
            // rounded with dp_80 corners.
            ImageLoader.with(getContext()).loadUrl(getItem(position).getAvatar()).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_80)))).into(picture);
        }
    }
}
